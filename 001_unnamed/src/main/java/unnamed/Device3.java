package unnamed;

// One device of a configuration tag (Backup): the device, its config backup (Mark) and the firmware then.
public class Device3 implements BinarySerializable {
    public int deviceId;
    public int markId;
    public String firmwareVersion;

    public Device3() {
    }

    public Device3(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeInt(this.deviceId, 1);
        bs.writeInt(this.markId, 2);
        bs.writeString(this.firmwareVersion, 3);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.deviceId = bs.readInt(1);
        this.markId = bs.readInt(2);
        this.firmwareVersion = bs.readString(3);
    }
}
