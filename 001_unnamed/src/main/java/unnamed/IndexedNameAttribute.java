/*
 * Byte-sized index into HardwareItem.directionLabels: it is loaded and saved as one unsigned byte,
 * serialized under tag 10, and shown as the label at that index.
 */
package unnamed;

public class IndexedNameAttribute
	extends Attribute {
	public IndexedNameAttribute() {
	}

	@Override
	public final String getDisplayValue(Object obj) {
		// value must be a valid index into directionLabels; any other value throws
		// ArrayIndexOutOfBoundsException.
		return HardwareItem.directionLabels[value];
	}

	@Override
	public final Attribute copy() {
		return new IndexedNameAttribute();
	}

	@Override
	public final void write2(BinarySerializer bos) {
		bos.writeShortHeader(value, 10);
	}

	@Override
	public final void read(BinarySerializer bis) {
		value = bis.readByte(10);
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		value = buf.readUnsignedByte();
		return value;
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readUnsignedByte();
		return value;
	}

	@Override
	public final void setRank(int rank) {
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeByte(value);
	}
}
