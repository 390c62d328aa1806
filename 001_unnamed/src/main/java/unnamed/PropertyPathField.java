package unnamed;

public class PropertyPathField extends FieldCondition
{

	public PropertyPathField( String name,  String comparisonType, String value) {
		super(name, comparisonType, value);
	}

	public PropertyPathField() {
	}

	@Override
	public final void update(Object deviceSet)
	{
		// The field name ends at the first '@' or, failing that, the first '~'
		String baseName = null;
		final int index1;
		final int index2;
		if ((index1 = this.fieldName.indexOf(64)) == -1) {
			if ((index2 = this.fieldName.indexOf(126)) == -1) {
				baseName = this.fieldName;
			}
			else {
				baseName = this.fieldName.substring(0, index2);
			}
		}
		else {
			baseName = this.fieldName.substring(0, index1);
		}
		final MetaField fieldByKey = DeviceFieldRegistry.fieldByKey(baseName);
		if (fieldByKey == null) {
			throw new RuntimeException("field not found with name " + baseName + " in property expression " + this.fieldName);
		}
		this.setValueType(fieldByKey.valueType);
		value = fieldByKey.valueType.valueFor(this.valueText);
		super.update(deviceSet);
	}

}
