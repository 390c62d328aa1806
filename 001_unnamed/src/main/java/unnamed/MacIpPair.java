/*
 * Plain pair of MAC and IP strings, both public and mutable, with a readable toString for logging.
 */
package unnamed;

public final class MacIpPair
{
    public String mac;
    public String ip;
    
    public MacIpPair() {
    }
    
    public MacIpPair(final String mac, final String ip) {
        this.mac = mac;
        this.ip = ip;
    }
    
    public final String toString() {
        return "MacIpPair [mac=" + this.mac + ", ip=" + this.ip + "]";
    }
}
