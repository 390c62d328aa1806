package unnamed;

/**
 * The SSH credentials the server keeps for one device, and the state of asking the user for them.
 */
public class DeviceEntry implements BinarySerializable {
    public int deviceId;
    // the device, on the side that made the entry (not sent)
    public Device device;
    public boolean authFailed;
    public boolean ignoreDevice;
    public String username;
    // the SSH password; the server's registration record also keeps the device's report key in it
    public String password;
    private boolean remembered;
    public byte[] privateKey;
    public byte[] publicKey;
    private boolean modified;
    // the SSH port the user gave with the credentials (-1: keep the device's)
    public int sshPort = -1;
    // where the stored credentials are loaded from (client side, not sent)
    private DeviceManager context;

    public DeviceEntry() {
    }

    public DeviceEntry(int deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceEntry(Device device, DeviceManager context) {
        this.device = device;
        this.deviceId = device.id;
        this.username = device.username;
        this.password = device.password;
        this.authFailed = device.authFailed;
        this.context = context;
    }

    // Loads the device's stored credentials once, unless the user has entered some.
    public final void ensureLoaded() {
        if (context != null && username == null && password == null) {
            DeviceEntry stored = context.getDeviceState(deviceId);
            username = stored.username;
            password = stored.password;
            remembered = stored.remembered;
        }
        context = null;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final boolean isRemembered() {
        return remembered;
    }

    public final void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    // The registration record changed and is to be stored.
    public final void markModified() {
        modified = true;
    }

    public final boolean isModified() {
        return modified;
    }

    // The key the device reports with.
    public final String getKey() {
        return password;
    }

    public final boolean hasAnyCredentials() {
        return (username != null && username.length() != 0) || (password != null && password.length() != 0);
    }

    public final boolean hasUserAndPassword() {
        return username != null && username.length() != 0 && password != null;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeInt(deviceId, 1);
        bs.writeString(username, 2);
        bs.writeString(password, 3);
        bs.writeBoolean(remembered, 4);
        bs.writeBoolean(authFailed, 5);
        bs.writeBoolean(ignoreDevice, 6);
        bs.writeObject(privateKey, 7);
        bs.writeObject(publicKey, 8);
        bs.writeInt(sshPort, 9);
    }

    @Override
    public final void read(BinarySerializer bs) {
        deviceId = bs.readInt(1);
        username = bs.readString(2);
        password = bs.readString(3);
        remembered = bs.readBoolean(4);
        authFailed = bs.readBoolean(5);
        ignoreDevice = bs.readBoolean(6);
        privateKey = (byte[]) bs.readValue(7, null);
        publicKey = (byte[]) bs.readValue(8, null);
        sshPort = bs.readInt(9);
    }
}
