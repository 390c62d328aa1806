package unnamed;

/**
 * The byte total (RX/TX total field) behind a throughput metric, shown as its own column.
 */
public final class LongTermAverageSeries extends Attribute {
	private LongTermAverageMetric source;
	private TaggedField field;
	private long cachedTotal = -1L;

	public LongTermAverageSeries(LongTermAverageMetric source, TaggedField field, Device device) {
		this.source = source;
		this.field = field;
		this.device = device;
	}

	@Override
	public final Object getValue(Object node) {
		return Long.valueOf(source.total);
	}

	@Override
	public final String getDisplayValue(Object node) {
		if (cachedTotal != source.total) {
			cachedLabel = field.valueType.formatLong(source.total);
			cachedTotal = source.total;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object node) {
		return source.isAvailable(node);
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		return 0;
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		return 0;
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
	}

	@Override
	public final void setRank(int time) {
	}

	@Override
	public final Attribute copy() {
		return null;
	}

	@Override
	public final void write2(BinarySerializer out) {
	}

	@Override
	public final void read(BinarySerializer in) {
	}
}
