/*
 * Makes plain DeviceLabelNode widgets and LinkSignalNode connectors, for LayoutEngine to use once
 * passed to setFactory.
 */
package unnamed;

final class DefaultNodeFactory implements NodeFactory {

	@Override
	public final DeviceLabelNode createNode(Device dev, DeviceManager ctx) {
		return new DeviceLabelNode(dev, ctx);
	}

	@Override
	public final LinkSignalNode createWrapper(SceneWidget source, DeviceLabelNode target, SettingsRecord meta) {
		return new LinkSignalNode(source, target, meta);
	}
}
