/*
 * Smoothed metric whose inherited int value uses -1 as an unset marker; the value is read from and
 * written to a ByteBuffer2 as one int, and display and availability both check the marker.
 */
package unnamed;

public abstract class IndexedMetric extends SmoothedAverageMetric
{
    public IndexedMetric() {
        super();
        super.value = -1;
    }
    
    @Override
    public final int loadValue(final ByteBuffer2 byteBuffer2) {
        return super.value = byteBuffer2.readInt();
    }
    
    @Override
    public final int load(final ByteBuffer2 byteBuffer2) {
        return super.value = byteBuffer2.readInt();
    }
    
    @Override
    public final void saveTo(final ByteBuffer2 byteBuffer2) {
        byteBuffer2.writeInt(super.value);
    }
    
    @Override
    public String getDisplayValue(final Object o) {
        // Only device status 2 gets a label; any other status returns null before the marker is
        // checked.
        if (this.device.status != 2) {
            return null;
        }
        if (super.value == -1) {
            return "";
        }
        return super.getDisplayValue(o);
    }
    
    @Override
    public Attribute copy() {
        return null;
    }
    
    @Override
    public boolean isAvailable(final Object o) {
        return super.value != -1 && this.device.isOnline();
    }
}
