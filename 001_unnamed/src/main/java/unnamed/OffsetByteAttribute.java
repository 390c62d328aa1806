/*
 * Stores a byte shifted down by 256, so loaded values fall in -256..-1 and saveTo adds 256 back
 * before writing; for example, byte 200 loads as -56.
 */
package unnamed;

public class OffsetByteAttribute
	extends ValueRecordBase {
	public OffsetByteAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new OffsetByteAttribute();
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readUnsignedByte() - 256;
		return value;
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		value = buf.readUnsignedByte() - 256;
		return value;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeByte(value + 256);
	}

	@Override
	public final String getDisplayValue(Object obj) {
		// Unlike the null returned elsewhere, this shows 'n/a' when the status is not 2.
		if (device.status != 2)
			return "n/a";
		else
			return super.getDisplayValue(obj);
	}
}
