/*
 * Int attribute stored under serializer tag 10 and loaded from buffers as an unsigned 16-bit
 * number; saving and setting a rank do nothing.
 */
package unnamed;

public class BitFieldAttribute
	extends Attribute {
	public BitFieldAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new BitFieldAttribute();
	}

	@Override
	public final void write2(BinarySerializer bos) {
		bos.writeInt(value, 10);
	}

	@Override
	public final void read(BinarySerializer bis) {
		value = bis.readInt(10);
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		value = buf.readUnsignedShort();
		return value;
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		// Skips two bytes without changing value.
		buf.readUnsignedShort();
		return value;
	}

	@Override
	public final void setRank(int rank) {
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
	}
}
