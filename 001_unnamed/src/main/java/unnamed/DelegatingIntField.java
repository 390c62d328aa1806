/*
 * Concrete BaseIntField whose overrides only call the parent, so its value is still read and
 * written as an unsigned 16-bit number; copy builds a new instance without copying the value.
 */
package unnamed;

public class DelegatingIntField
	extends BaseIntField {
	public DelegatingIntField() {
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		return super.loadValue(buf);
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		return super.load(buf);
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		super.saveTo(buf);
	}

	@Override
	public final Attribute copy() {
		return new DelegatingIntField();
	}
}
