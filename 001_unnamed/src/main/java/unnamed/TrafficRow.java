/*
 * A traffic column that combines values either by summing or by averaging, adding an operation
 * setting to the inherited property keys. The operation key is handled by getObject, set, hasKey
 * and getColumn, and is offered as a choice of "averaged" (0) or "summed" (1). It is serialized as
 * field 40 after the parent's fields, and the name key offers the wireless field keys as choices.
 */
package unnamed;

public class TrafficRow extends ViewTypePropView {
	public static String OPERATION_KEY = "operation";
	private static final Column3 operationSpec = new MappedColumn(new String[] {"averaged", "summed"}, new Object[] {Integer.valueOf(0), Integer.valueOf(1)}, OPERATION_KEY);
	private static final Column3 nameSpec = new MappedColumn(DeviceFieldRegistry.wirelessFieldKeys(), "name");
	// 1 sums the values, any other value averages them
	public int operation;

	public TrafficRow() {
		super();
	}

	public TrafficRow(String keyName, String name, String unit, int op, String path, int colType) {
		super(keyName, name, unit , path, colType);
		this.operation = op;
	}
	
	@Override
	public final String getDisplayName() {
		// Without a custom name, the built label gets a "sum. " prefix for operation 1 and an
		// "avg. " prefix for any other value.
		return (customName.isEmpty() ? ((this.operation == 1 ? "sum. " : "avg. ") + buildLabel(true)) : customName);
	}
	
	@Override
	public final Object getObject(String pKey) {
		if (pKey.equals(OPERATION_KEY)) {
			return operation;
		} else {
			return super.getObject(pKey);
		}
	}
	
	@Override
	public final void set(String pKey, Object val) {
		if (pKey.equals(OPERATION_KEY)) {
			// The value must be an Integer, matching the choices that operationSpec offers.
			this.operation = ((Integer)val).intValue();
		} else {
			super.set(pKey, val);
		}
	}
	
    @Override
    public final boolean hasKey(String propKey) {
    	if (propKey.equals(OPERATION_KEY)) {
    		return true;
    	} else {
    		return super.hasKey(propKey);
    	}
    }
	
	@Override
	public final Column3 getColumn(String pKey) {
		if (pKey.equals(OPERATION_KEY)) {
			return operationSpec;
		} else if (pKey.equals("name")) {
			return nameSpec;
		} else {
			return super.getColumn(pKey);
		}
	}
	
	@Override
	public final void write2(BinarySerializer pOut) {
		super.write2(pOut);
		pOut.writeInt(operation, 40);
	}
	
	@Override
	public final void read(BinarySerializer foo) {
		super.read(foo);
		operation = foo.readInt(40);
	}
}
