/*
 * Serializable record of counts, mode, flags, three texts and a raw byte payload, written under
 * tags 1 to 10. The static diff parses two key-value payloads and reports how they differ.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public class MonitoredFieldState implements BinarySerializable {
	public int minCount;
	public int maxCount;
	public int count;
	private int mode;
	public int flags;
	public int extra;
	private String textA;
	private String textB;
	public String label;
	public byte[] data;
	
	/**
	 * minCount, mode, flags, extra and the texts keep their defaults here.
	 */
	public MonitoredFieldState(final int maxCount, final int count, final byte[] data) {
		this.maxCount = maxCount;
		this.count = count;
		this.data = data;
	}

	/**
	 * Parses both buffers into maps, lists keys of the first that changed or vanished, then keys
	 * only in the second, all after a count. Example: {a=1, b=2} against {a=3, c=4} gives "3
	 * change(s): " followed by "a [1 => 3]", "(-) b = 2" and "(+) c = 4", the first two in map
	 * iteration order.
	 */
	public static String diff(byte[] buffer1, byte[] buffer2) {
		final Map map1 = RadioConfigHelper.parseKeyValuesRange(buffer1, 0, buffer1.length);
		final Map map2 = RadioConfigHelper.parseKeyValuesRange(buffer2, 0, buffer2.length);
		int j = 0;
		final StringBuilder sb = new StringBuilder();
		// changed or removed keys
		for (final String s : (Set<String>) map1.keySet()) {
			final String string = (String) map1.get(s);
			final String string2 = (String) map2.get(s);
			if (string2 == null || !string2.equals(string)) {
				if (sb.length() != 0) {
					sb.append(", ");
				}
				if (string2 == null) {
					sb.append("(-) " + s + " = " + string);
				}
				else {
					sb.append(s + " [" + string + " => " + string2 + "]");
				}
				++j;
			}
		}
		// added keys
		for (final String s2 : (Set<String>) map2.keySet()) {
			final String string3 = (String) map1.get(s2);
			final String string4 = (String) map2.get(s2);
			// In effect picks keys missing from the first map; keys present in both were handled
			// by the first loop.
			if ((string4 == null || !string4.equals(string3)) && string3 == null) {
				if (sb.length() != 0) {
					sb.append(", ");
				}
				sb.append("(+) " + s2 + " = " + string4);
				++j;
			}
		}
		return j + " change(s): " + sb.toString();
	}
	
	/**
	 * Tag numbers pair write2 with read; changing one side alone breaks round trips.
	 */
	public final void write2(final BinarySerializer iy) {
		iy.writeInt(this.minCount, 1);
		iy.writeInt(this.maxCount, 2);
		iy.writeInt(this.count, 3);
		iy.writeInt(this.mode, 4);
		iy.writeInt(this.flags, 5);
		iy.writeString(this.textA, 6);
		iy.writeString(this.textB, 7);
		iy.writeString(this.label, 8);
		iy.writeInt(this.extra, 9);
		iy.writeObject(this.data, 10);
	}

	public final void read(final BinarySerializer iy) {
		this.minCount = iy.readInt(1);
		this.maxCount = iy.readInt(2);
		this.count = iy.readInt(3);
		this.mode = iy.readInt(4);
		this.flags = iy.readInt(5);
		this.textA = iy.readString(6);
		this.textB = iy.readString(7);
		this.label = iy.readString(8);
		this.extra = iy.readInt(9);
		this.data = (byte[]) iy.readValue(10, (Class) null);
	}
	
	public MonitoredFieldState(){
		
	}
}
