/*
 * Supplies buildTree's widget and incoming connector for each device node.
 */
package unnamed;

public interface NodeFactory {

	public DeviceLabelNode createNode(Device dev, DeviceManager ctx);

	public LinkSignalNode createWrapper(SceneWidget source, DeviceLabelNode target, SettingsRecord meta);
}
