package unnamed;

/**
 * A MAC address held as the low 48 bits of a long.
 */
public final class MacAddress {
    private final long value;

    private MacAddress(long value) {
        this.value = value;
    }

    public static MacAddress fromLong(long value) {
        return new MacAddress(value & 0xffffffffffffL);
    }

    public static MacAddress parse(String text) {
        String mac = NetUtils.normalizeMac(text);
        if (mac == null) {
            throw new IllegalArgumentException("not a MAC address: " + text);
        }
        return new MacAddress(Long.parseLong(mac.replace(":", ""), 16));
    }

    public final long toLong() {
        return value;
    }

    @Override
    public final String toString() {
        byte[] bytes = new byte[6];
        for (int i = 0; i != 6; i++) {
            bytes[5 - i] = (byte) (value >>> (8 * i));
        }
        return NetUtils.macBytesToString(bytes);
    }
}
