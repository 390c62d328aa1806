/*
 * ValueRecordBase attribute that stays unavailable until load has run at least once. The enabled
 * flag is serialized after the parent's fields, under tag 20.
 */
package unnamed;

public class FlaggedAttribute
	extends ValueRecordBase {
	private boolean enabled;

	public FlaggedAttribute() {
		enabled = false;
	}

	@Override
	public final Attribute copy() {
		return new FlaggedAttribute();
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		// Set before delegating, so the flag is already true even if super.load throws.
		enabled = true;
		int age = super.load(buf);
		return age;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (enabled && super.isAvailable(obj))
			return true;
		return false;
	}

	@Override
	public final void write2(BinarySerializer bos) {
		super.write2(bos);
		bos.writeBoolean(enabled, 20);
	}

	@Override
	public final void read(BinarySerializer bis) {
		super.read(bis);
		enabled = bis.readBoolean(20);
	}
}
