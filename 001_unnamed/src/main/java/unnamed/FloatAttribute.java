/*
 * Holds a 32-bit float as its raw int bits: it is loaded as a 4-byte int and serialized under tag
 * 10, and it is turned back into a float only for display.
 */
package unnamed;

public class FloatAttribute
	extends Attribute {
	public FloatAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new FloatAttribute();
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
		value = buf.readInt();
		return value;
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		// Skips four bytes but keeps the current value.
		buf.readInt();
		return value;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return null;
		if (cachedRank != value) {
			// Reinterprets the bits, so 0x3F800000 becomes 1.0f, then formats the result with the
			// context's value type.
			float val = Float.intBitsToFloat(value);
			cachedLabel = context.tagged.valueType.formatFloat(val);
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final void setRank(int rank) {
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
	}
}
