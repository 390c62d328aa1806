/*
 * Reads and writes its value as a single byte through readByte, unlike the unsigned reads
 * elsewhere, and falls back to 'n/a' for display when the device status is not 2.
 */
package unnamed;

public class OffsetIntAttribute
	extends ValueRecord {
	public OffsetIntAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new OffsetIntAttribute();
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readByte();
		return value;
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		value = buf.readByte();
		return value;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeByte(value);
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return "n/a";
		else
			return super.getDisplayValue(obj);
	}
}
