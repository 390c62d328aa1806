package unnamed;

public final class IpAddressUtils {
    // Returns why the text is not an IPv4 address, or null when it is one.
    public static String validateIpAddress(String address) {
        try {
            IpConverter.addressToLong(address);
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }
}
