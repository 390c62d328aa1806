/*
 * Keeps a 64-bit address next to the TimedAttribute state and displays it through
 * IpRangeParser.longToAddress. It is serialized under tag 20 after the parent's fields, and it
 * counts as available only for an online device with a non-zero address.
 */
package unnamed;

public class LongAttribute
	extends TimedAttribute {
	private long address;

	public LongAttribute() {
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		address = buf.readLong();
		// Returns 0 instead of the address; the inherited value is not touched.
		return 0;
	}

	@Override
	public final void write2(BinarySerializer bos) {
		super.write2(bos);
		bos.writeLong(address, 20);
	}

	@Override
	public final void read(BinarySerializer bis) {
		super.read(bis);
		address = bis.readLong(20);
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (isAvailable(obj))
			return IpRangeParser.longToAddress(address);
		return null;
	}

	@Override
	public final Attribute copy() {
		return new LongAttribute();
	}

	@Override
	public final Object getValue(Object obj) {
		if (isAvailable(obj))
			return Long.valueOf(address);
		return null;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (device.isOnline() && address != 0L)
			return true;
		return false;
	}
}
