/*
 * Carries one field's id, name and value in both numeric and text form, and moves it through a
 * BinarySerializer under fixed tags 1 to 4. write2 and read use the same tag for each field, so a
 * value written by one instance reads back into the same fields of another; toString renders all
 * four fields.
 */
package unnamed;

public class SingleFieldValue implements BinarySerializable {
	private int fieldId;
	private String fieldName;
	private long value;
	private String strValue;

	@Override
	public final void write2(BinarySerializer registry) {
		registry.writeInt(fieldId, 1);
		registry.writeLong(value, 2);
		registry.writeString(strValue, 3);
		registry.writeString(fieldName, 4);
	}

	@Override
	public final void read(BinarySerializer registry) {
		fieldId = registry.readInt(1);
		value = registry.readLong(2);
		strValue = registry.readString(3);
		fieldName = registry.readString(4);
	}

	@Override
	public String toString() {
		StringBuilder result;

		result = new StringBuilder();
		result.append("SingleFieldValue [");
		result.append("fieldId=");
		result.append(this.fieldId);
		result.append(", ");
		result.append("fieldName=");
		result.append(this.fieldName);
		result.append(", ");
		result.append("value=");
		result.append(this.value);
		result.append(", ");
		result.append("strValue=");
		result.append(this.strValue);
		result.append("]");
		String text = result.toString();
		return text;
	}
}
