package unnamed;

/**
 * A duration the device counts up itself (uptime): the value reported at {@link #timestamp}
 * goes on growing until the next report; a reboot invalidates it (timestamp 0).
 */
public abstract class TimedValueAttribute extends Attribute {
	public long timestamp;

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readInt();
		return value;
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		value = buf.readInt();
		return value;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeInt(value);
	}

	@Override
	public final void setRank(int time) {
		timestamp = time;
	}

	public final int currentValue() {
		int now = TimeUtils.timestampNow();
		return now > timestamp ? value + (int) (now - timestamp) : value;
	}

	@Override
	public final Object getValue(Object node) {
		if (!isAvailable(node))
			return null;
		return Integer.valueOf(currentValue());
	}

	@Override
	public final String getDisplayValue(Object node) {
		if (!isAvailable(node))
			return "";
		return NumberFormats.formatDuration(currentValue());
	}

	@Override
	public final boolean isAvailable(Object node) {
		return timestamp != 0L && device.isOnline();
	}

	@Override
	public final void write2(BinarySerializer out) {
		out.writeInt(value, 10);
		out.writeLong(timestamp, 11);
	}

	@Override
	public final void read(BinarySerializer in) {
		value = in.readInt(10);
		timestamp = in.readLong(11);
	}
}
