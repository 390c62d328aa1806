/*
 * Event carrying a StatsRecord and a count, serialized as fields 1 and 2. read must use the same
 * field numbers as write2.
 */
package unnamed;

public class SettingsHolder extends BaseEvent {
	private StatsRecord value;
	private int count;

	@Override
	public final void write2(BinarySerializer o) {
		o.writeObject(value, 1);
		o.writeInt(count, 2);
	}

	@Override
	public final void read(BinarySerializer o) {
		value = (StatsRecord) o.readValue(1, null);
		count = o.readInt(2);
	}
}
