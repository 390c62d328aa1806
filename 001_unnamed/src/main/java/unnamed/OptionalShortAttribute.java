/*
 * Short attribute for which 255 and 0 both mean unavailable. 255 is written as byte 0, and a rank
 * given while the value is 255 is held in pendingRank.
 */
package unnamed;

public class OptionalShortAttribute
	extends ValueRecordBase {
	public OptionalShortAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new OptionalShortAttribute();
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (value != 255 && value != 0 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final void setRank(int rank) {
		if (value != 255)
			super.setRank(rank);
		else
			pendingRank = rank;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		if (value != 255)
			buf.writeByte(value);
		else
			buf.writeByte(0);
	}
}
