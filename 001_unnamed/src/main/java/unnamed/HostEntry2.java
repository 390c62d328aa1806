/*
 * Holds the InetAddress of one host entry read from a discovery packet.
 */
package unnamed;

import java.net.InetAddress;

public final class HostEntry2
{
    InetAddress address;
    
    public HostEntry2(final byte[] array, final InetAddress address) {
        NetUtils.copyOf(array, 6);
        this.address = address;
    }
}
