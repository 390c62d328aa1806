/*
 * PropView with a spanType selecting in-line or new-line layout (left-justified, centered or
 * right-justified), exposed under the "spanType" key and serialized under tag 30 after PropView's
 * tags.
 */
package unnamed;

public class SpanPropView extends PropView {
	private int spanType;
	/**
	 * Maps the four labels to 0 through 3.
	 */
	private static Column3 spanTypeDescriptor = new MappedColumn(new String[] { "In-line", "New Line (left-justified)", "New Line (centered)", "New Line (right-justified)" }, new Object[] { 0, 1, 2, 3 }, "spanType");

	static {
		new MappedColumn(DeviceFieldRegistry.fieldKeysWithNone(), "name");
	}

	public SpanPropView(String propName, String iface, String avgPeriod, String customName, int spanType) {
		super(propName, iface, avgPeriod);
		// Set after the parent constructor built the label, which does not use the custom name.
		this.customName = customName;
		this.spanType = spanType;
	}
	
	public SpanPropView(String propName, String iface, String avgPeriod, int spanType) {
		super(propName, iface, avgPeriod);
		this.spanType = spanType;
	}

	public final boolean hasKey(final String key) {
		if (key.equals("spanType")) {
			return true;
		}
		return super.hasKey(key);
	}

	public final Object getObject(final String key) {
		if (key.equals("spanType")) {
			return this.spanType;
		}
		return super.getObject(key);
	}

	public final void set(final String key, final Object o) {
		// Returns early, so a spanType change skips the label refresh PropView.set runs for other
		// keys.
		if (key.equals("spanType")) {
			this.spanType = (int)o;
			return;
		}
		super.set(key, o);
	}

	public final String getString(final String key) {
		if (key.equals("spanType")) {
			// Indexes the column's key list by spanType, so spanType must be a valid position in
			// that list.
			return (String) SpanPropView.spanTypeDescriptor.getKeys().get(this.spanType);
		}
		return super.getString(key);
	}

	public final Column3 getColumn(final String key) {
		if (key.equals("spanType")) {
			return SpanPropView.spanTypeDescriptor;
		}
		return super.getColumn(key);
	}
	
	public final void write2(final BinarySerializer iy) {
        super.write2(iy);
		// Tag 30 follows PropView's 10 to 15.
		iy.writeInt(this.spanType, 30);
	}

	public final void read(final BinarySerializer iy) {
        super.read(iy);
		this.spanType = iy.readInt(30);
	}
	
	public SpanPropView(){
		
	}
}
