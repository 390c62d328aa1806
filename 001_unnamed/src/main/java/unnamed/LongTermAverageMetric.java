package unnamed;

/**
 * A rate computed from a byte counter the device reports (8 bytes): the value is the bit rate
 * since the previous report; the counter itself is kept as the total (shown by {@link LongTermAverageSeries}).
 * Heartbeats that carry the rate directly (keyed form) give it in bytes per second.
 */
public abstract class LongTermAverageMetric extends SmoothedAverageMetric {
	public long total;
	public int counterTime;

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readInt() * 8;
		return value;
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		long counter = buf.readLong();
		int time = device.lastSeenTime;
		if (counterTime != 0 && time > counterTime && counter >= total) {
			value = (int) ((counter - total) * 8 / (time - counterTime));
		} else {
			value = 0;
		}
		total = counter;
		counterTime = time;
		return value;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeInt(value);
	}

	@Override
	public final void write2(BinarySerializer out) {
		super.write2(out);
		out.writeLong(total, 20);
		out.writeInt(counterTime, 21);
	}

	@Override
	public final void read(BinarySerializer in) {
		super.read(in);
		total = in.readLong(20);
		counterTime = in.readInt(21);
	}
}
