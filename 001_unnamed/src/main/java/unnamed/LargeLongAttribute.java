/*
 * Keeps a 64-bit MAC address next to the TimedAttribute state and serializes it under tag 20 after
 * the parent's fields. getValue and getDisplayValue return null unless the device is online and
 * the address is non-zero.
 */
package unnamed;

public class LargeLongAttribute
	extends TimedAttribute {
	private long macAddress;

	public LargeLongAttribute() {
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		macAddress = buf.readLong();
		// Returns 0 rather than the address, and leaves the inherited value untouched.
		return 0;
	}

	@Override
	public final void write2(BinarySerializer bos) {
		super.write2(bos);
		bos.writeLong(macAddress, 20);
	}

	@Override
	public final void read(BinarySerializer bis) {
		super.read(bis);
		macAddress = bis.readLong(20);
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (isAvailable(obj))
			return MacAddress.fromLong(macAddress).toString();
		return null;
	}

	@Override
	public final Attribute copy() {
		return new LargeLongAttribute();
	}

	@Override
	public final Object getValue(Object obj) {
		if (isAvailable(obj))
			return Long.valueOf(macAddress);
		return null;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (device.isOnline() && macAddress != 0L)
			return true;
		return false;
	}
}
