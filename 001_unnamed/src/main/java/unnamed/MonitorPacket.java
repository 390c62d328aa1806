/*
 * Packet index and payload buffer, plus an extra int that stays 0 unless the three-argument
 * constructor is used.
 */
package unnamed;

public final class MonitorPacket
{
    public int index;
    public ByteBuffer2 payload;
    public int extra;
    
    public MonitorPacket(final int index, final ByteBuffer2 payload) {
        this.index = index;
        this.payload = payload;
    }
    
    public MonitorPacket(final int index, final ByteBuffer2 payload, final int extra) {
        this.index = index;
        this.payload = payload;
        this.extra = extra;
    }

    public MonitorPacket() {
    }
}
