/*
 * Holds what is known about one discovered device: product name, six-byte hardware address, IP
 * address, version strings, priority, uptime, hostname and web port. Subclasses overwrite the
 * protected fields after the constructor has filled in defaults.
 */
package unnamed;

import java.net.InetAddress;
import java.util.Arrays;

public class Device2
{
    protected String product;
    private byte[] hwAddress;
    private InetAddress ipAddress;
    protected String version;
    protected String shortVersion;
    protected String buildNumber;
    private int priority;
    private long uptime;
    private String hostname;
    private int wwwPort;
    
    public Device2(final String product, final byte[] array, final InetAddress ipAddress, final String version, final int priority) {
        this.wwwPort = 80;
        this.product = product;
        // Copies exactly six bytes into a fresh array, so the caller's array needs at least six
        // bytes or arraycopy throws IndexOutOfBoundsException; longer arrays are cut to six.
        System.arraycopy(array, 0, this.hwAddress = new byte[6], 0, this.hwAddress.length);
        this.ipAddress = ipAddress;
        this.version = version;
        // The short version starts equal to the full version until a subclass splits them.
        this.shortVersion = version;
        this.buildNumber = "";
        this.priority = priority;
        // -1 marks the uptime as not yet known.
        this.uptime = -1L;
        this.hostname = "";
    }
    
    public Device2(final String s, final byte[] array, final InetAddress inetAddress, final String s2) {
        this(s, array, inetAddress, s2, 0);
    }
    
    public String toString() {
        return "Device [product=" + this.product + ", hwaddr=" + Arrays.toString(this.hwAddress) + ", ipaddr=" + this.ipAddress + ", version=" + this.version + ", shortVersion=" + this.shortVersion + ", buildNumber=" + this.buildNumber + ", priority=" + this.priority + ", uptime=" + this.uptime + ", hostname=" + this.hostname + ", wwwPort=" + this.wwwPort + "]";
    }
}
