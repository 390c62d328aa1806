package unnamed;

public abstract class IndexedMetric extends SmoothedAverageMetric
{
    public IndexedMetric() {
        super();
        super.rank = -1;
    }
    
    @Override
    public final int loadValue(final ByteBuffer2 byteBuffer2) {
        return super.rank = byteBuffer2.readInt();
    }
    
    @Override
    public final int load(final ByteBuffer2 byteBuffer2) {
        return super.rank = byteBuffer2.readInt();
    }
    
    @Override
    public final void saveTo(final ByteBuffer2 byteBuffer2) {
        byteBuffer2.writeInt(super.rank);
    }
    
    @Override
    public String getDisplayValue(final Object o) {
        if (ChangeSet.displayMode != 2) {
            return null;
        }
        if (super.rank == -1) {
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
        return super.rank != -1 && ChangeSet.isEnabled();
    }
}
