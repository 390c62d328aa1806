package unnamed;

/**
 * Both load paths read one unsigned byte, so a loaded value ranges from 0 to 255.
 */
public abstract class ValueRecordBase extends SmoothedAverageMetric {
    // time of a value that was not counted (no reading)
    public int pendingRank;

    @Override
    public int loadValue(ByteBuffer2 buf) {
        value = (int) buf.readUnsignedByte();
        return value;
    }

    @Override
    public int load(ByteBuffer2 buf) {
        value = (int) buf.readUnsignedByte();
        return value;
    }

    @Override
    public void saveTo(ByteBuffer2 buf) {
        buf.writeByte((int) value);
    }

}
