package unnamed;

// A discovery request packet: version, command, and an empty payload (length 0).
public final class PacketBuilder {
    private final byte command;
    private final byte version;

    public PacketBuilder(byte command, byte version) {
        this.command = command;
        this.version = version;
    }

    public final byte[] toBytes() {
        return new byte[] { version, command, 0, 0 };
    }
}
