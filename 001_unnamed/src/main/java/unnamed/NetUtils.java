package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    // XOR with the salt's four bytes (big endian), repeated: RMRP payload obfuscation, its own inverse.
    public static void xorInPlace(byte[] buf, int offset, int length, int salt) {
        for (int i = 0; i != length; i++) {
            buf[offset + i] ^= (byte) (salt >>> (24 - 8 * (i & 3)));
        }
    }

    // The MACs of this host's network interfaces ("00:15:6D:01:02:03").
    public static Set getServerMacs() {
        Set macs = new HashSet();
        try {
            Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces != null && ifaces.hasMoreElements()) {
                byte[] mac = ((NetworkInterface) ifaces.nextElement()).getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    macs.add(macBytesToString(mac));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return macs;
    }

    // True when nothing accepts TCP connections on host:port.
    public static boolean isPortClosed(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 2000);
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    // Java Web Start passes the application only "jnlp.X" properties: make each also "X".
    public static void loadSystemProperties() {
        for (Iterator it = new HashSet(System.getProperties().keySet()).iterator(); it.hasNext();) {
            String key = String.valueOf(it.next());
            if (key.startsWith("jnlp.") && System.getProperty(key.substring(5)) == null) {
                System.setProperty(key.substring(5), System.getProperty(key));
            }
        }
    }

    // AES/CBC without padding (the data is a multiple of 16 bytes), zero IV, 16-byte key.
    public static byte[] encryptAes(byte[] data, int offset, int length, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, offset, length, key);
    }

    public static byte[] decryptAes(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, 0, data.length, key);
    }

    private static byte[] aes(int mode, byte[] data, int offset, int length, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    // Interrupts a worker thread (a canceled task) and waits up to millis for it to end.
    public static void stopThread(Thread thread, long millis) {
        if (thread == null) {
            return;
        }
        thread.interrupt();
        try {
            thread.join(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
