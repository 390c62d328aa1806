package unnamed;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Byte and address conversions shared by the device protocols.
 */
public final class NetUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i != bytes.length; i++) {
            sb.append(HEX[(bytes[i] >> 4) & 0xf]).append(HEX[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    // Big-endian value of up to four bytes.
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i != bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static byte[] copyOf(byte[] bytes, int length) {
        return Arrays.copyOf(bytes, length);
    }

    public static int crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return (int) crc.getValue();
    }

    // "00:15:6D:01:02:03"
    public static String macBytesToString(byte[] mac) {
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i != mac.length; i++) {
            if (i != 0) {
                sb.append(':');
            }
            sb.append(HEX[(mac[i] >> 4) & 0xf]).append(HEX[mac[i] & 0xf]);
        }
        return sb.toString();
    }

    // Any separators or none, any case -> "00:15:6D:01:02:03"; null when it is not a MAC address.
    public static String normalizeMac(String mac) {
        if (mac == null) {
            return null;
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() != 12) {
            return null;
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i != 12; i += 2) {
            if (i != 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    public static String formatIp(byte[] ip) {
        return (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
    }

    // The low 32 bits as a dotted address; little endian = the lowest byte is the first part.
    public static String longToIp(long value, boolean littleEndian) {
        byte[] ip = new byte[4];
        for (int i = 0; i != 4; i++) {
            int b = (int) (value >>> (8 * i)) & 0xff;
            ip[littleEndian ? i : 3 - i] = (byte) b;
        }
        return formatIp(ip);
    }
}
