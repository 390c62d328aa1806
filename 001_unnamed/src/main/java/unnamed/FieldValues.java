/*
 * Serializes four values with BinarySerializer, tagging each one 1 to 4.
 */
package unnamed;

import java.util.Arrays;

public class FieldValues implements BinarySerializable {

	private int fieldKind;
	private int fieldIdx;
	private long endingValue;
	private long timeStamp;

	/**
	 * read uses the same tag numbers as write2, so a tag changed in one method must change in the
	 * other.
	 */
	@Override
	public final void write2(BinarySerializer output) {
		output.writeInt(fieldKind, 1);
		output.writeInt(fieldIdx, 2);
		output.writeLong(endingValue, 3);
		output.writeLong(timeStamp, 4);
	}

	@Override
	public final void read(BinarySerializer input) {
		fieldKind = input.readInt(1);
		fieldIdx = input.readInt(2);
		endingValue = input.readLong(3);
		timeStamp = input.readLong(4);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("FieldValues [fieldKind=").append(fieldKind).append(", fieldIdx=").append(fieldIdx)
				.append(", endingValue=").append(endingValue).append(", timeStamp=").append(timeStamp)
				.append(", values=").append(Arrays.toString((long[]) null)).append("]");
		return sb.toString();
	}

	public FieldValues() {

	}
}
