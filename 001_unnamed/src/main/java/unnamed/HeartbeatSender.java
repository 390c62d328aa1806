package unnamed;

/**
 * What a stress-test client needs to send heartbeats in the name of one simulated device
 * (startStressTest): the device's id, MAC, subscription id and its registration key.
 */
public final class HeartbeatSender implements BinarySerializable {
    public int deviceId;
    public String mac;
    public int subscriptionId;
    public byte[] key;

    public HeartbeatSender() {
    }

    public HeartbeatSender(Device device, byte[] key) {
        this.deviceId = device.id;
        this.mac = device.getMac();
        this.subscriptionId = device.getSubscriptionId();
        this.key = key;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeInt(this.deviceId, 1);
        bs.writeString(this.mac, 2);
        bs.writeInt(this.subscriptionId, 3);
        bs.writeBytes(this.key, this.key.length, 4);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.deviceId = bs.readInt(1);
        this.mac = bs.readString(2);
        this.subscriptionId = bs.readInt(3);
        this.key = (byte[]) bs.readValue(4, null);
    }
}
