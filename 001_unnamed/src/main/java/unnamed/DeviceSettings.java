package unnamed;

/**
 * A device's row in the SSH credentials dialog of the main window: the device's credentials entry
 * (what the task gets as the answer), the SSH port entered for it (-1: keep the device's), whether the
 * user goes on without credentials for it (remember: the task skips it) or moves it to the
 * 'Ignored devices' folder.
 */
public final class DeviceSettings implements BinarySerializable {
    public DeviceEntry device;
    public int sshPort = -1;
    public boolean remember;
    public boolean ignoreDevice;

    public DeviceSettings() {
    }

    public DeviceSettings(DeviceEntry device) {
        this.device = device;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeObject(device, 1);
        bs.writeInt(sshPort, 2);
        bs.writeBoolean(remember, 3);
        bs.writeBoolean(ignoreDevice, 4);
    }

    @Override
    public final void read(BinarySerializer bs) {
        device = (DeviceEntry) bs.readValue(1, null);
        sshPort = bs.readInt(2);
        remember = bs.readBoolean(3);
        ignoreDevice = bs.readBoolean(4);
    }
}
