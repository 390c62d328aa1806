/*
 * Makes device widgets as SignalNode and their connectors as ArrowConnector, for LayoutEngine to
 * use once passed to setFactory.
 */
package unnamed;

final class AlternateNodeFactory implements NodeFactory {

	@Override
	public final DeviceLabelNode createNode(Device dev, DeviceManager ctx) {
		return new SignalNode(dev, ctx);
	}

	@Override
	public final LinkSignalNode createWrapper(SceneWidget source, DeviceLabelNode target, SettingsRecord meta) {
		return new ArrowConnector(source, target, meta);
	}
}
