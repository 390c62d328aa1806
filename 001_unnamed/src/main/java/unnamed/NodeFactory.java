package unnamed;

public interface NodeFactory {

	public DeviceLabelNode createNode(Device dev, DeviceManager ctx);

	public LinkSignalNode createWrapper(NodeWidget source, DeviceLabelNode target, SettingsRecord meta);
}
