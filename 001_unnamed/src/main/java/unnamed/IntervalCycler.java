package unnamed;

import java.util.List;

public class IntervalCycler implements BinarySerializable {
	public int count;
	public int offset;
	public int range;
	public Integer fixedStep;
	private int position;
	public List sequence;

	public IntervalCycler() {
	}

	public final int nextValue() {
		if (sequence == null || ++position == sequence.size()) {
			int span = range - offset;
			List series;
			if (fixedStep != null) {
				series = SeriesGenerator.generateSeries(span, fixedStep.intValue() - offset, 50, 0.9f, 0.9f, 1);
			} else {
				series = SeriesGenerator.generateSeries(span, span / 2, 50, 0.9f, 0.9f, 1);
			}
			sequence = series;

			for (int i = 0; i != series.size(); ++i) {
				int value = (Integer) series.get(i);
				series.set(i, Integer.valueOf(offset + value));
			}

			position = 0;
		}

		fixedStep = (Integer) sequence.get(position);
		return fixedStep.intValue();
	}

	public IntervalCycler(int count, int offset, int range) {
		this.count = count;
		this.offset = offset;
		this.range = range;
	}

	@Override
	public final void write2(BinarySerializer serializer) {
		serializer.writeInt(count, 1);
		serializer.writeInt(offset, 2);
		serializer.writeInt(range, 3);
	}

	@Override
	public final void read(BinarySerializer serializer) {
		count = serializer.readInt(1);
		offset = serializer.readInt(2);
		range = serializer.readInt(3);
	}
}
