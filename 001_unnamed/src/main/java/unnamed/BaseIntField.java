/*
 * Holds the metric value as an unsigned 16-bit number: both load paths read two bytes, and saveTo
 * writes the value back as a short.
 */
package unnamed;

public abstract class BaseIntField extends SmoothedAverageMetric {
	public BaseIntField() {
	}

	@Override
	public int loadValue(ByteBuffer2 buf) {
		value = buf.readUnsignedShort();
		return value;
	}

	@Override
	public int load(ByteBuffer2 buf) {
		value = buf.readUnsignedShort();
		return value;
	}

	@Override
	public void saveTo(ByteBuffer2 buf) {
		buf.writeShort(value);
	}
}
