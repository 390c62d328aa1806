/*
 * Serializable pointer to a field, written under tags 1 to 5: id is the key FieldRegistry uses,
 * next to a field kind, an interface name, a chart type index and an optional suffix.
 */
package unnamed;

public class NodeReference implements BinarySerializable {
	public int id;
	/**
	 * Holds the TaggedField kind when built from one.
	 */
	public int fieldId;
	public String fieldName;
	/**
	 * Index into FieldTypeLabels.labels when shown by ChartedFieldSet.
	 */
	public int fieldType;
	public String fieldSuffix;
	
	public final void write2(final BinarySerializer iy) {
		iy.writeInt(this.id, 1);
		iy.writeInt(this.fieldId, 2);
		iy.writeString(this.fieldName, 3);
		iy.writeInt(this.fieldType, 4);
		iy.writeString(this.fieldSuffix, 5);
	}
	
	public final void read(final BinarySerializer iy) {
		this.id = iy.readInt(1);
		this.fieldId = iy.readInt(2);
		this.fieldName = iy.readString(3);
		this.fieldType = iy.readInt(4);
		this.fieldSuffix = iy.readString(5);
	}
	
	/**
	 * These two constructors leave id at 0.
	 */
	public NodeReference(final int fieldId, final String fieldName, final int fieldType) {
		this.fieldId = fieldId;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
	}
	
	public NodeReference(final int fieldId, final String fieldName, final int fieldType, final String fieldSuffix) {
		this.fieldId = fieldId;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.fieldSuffix = fieldSuffix;
	}
	
	/**
	 * fieldSuffix stays null here.
	 */
	public NodeReference(final TaggedField taggedField, final int fieldType) {
		this.id = taggedField.id;
		this.fieldId = taggedField.kind;
		this.fieldName = taggedField.interfaceName;
		this.fieldType = fieldType;
	}
	
	public NodeReference() {
	}
}
