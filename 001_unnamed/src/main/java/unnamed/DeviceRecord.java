package unnamed;

// One RMRP packet from a device (UpConnectServer.readPacket): header fields, command, salt and payload.
public final class DeviceRecord {
    public int version;
    public boolean crypted;
    public String mac;
    public int cmd;
    public int salt;
    public byte[] payload;
    public String host;
    public int port;
}
