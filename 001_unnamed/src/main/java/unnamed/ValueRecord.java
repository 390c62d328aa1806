/*
 * Holds its value as one unsigned byte, 0 to 255, in the byte buffer format and as an int under
 * tag 10 in the serializer format; setRank is a no-op.
 */
package unnamed;

public abstract class ValueRecord extends Attribute   {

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

    @Override
    public final void write2(BinarySerializer out) {
        out.writeInt(value, 10);
    }

    @Override
    public final void read(BinarySerializer in) {
        value = in.readInt(10);
    }

    @Override
    public final void setRank(int rank) {
    }
}
