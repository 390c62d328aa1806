/*
 * PropView with a viewType of 0 (shown as "Field") or 1 ("Section"), exposed under "viewType" and
 * serialized under tag 30. Its name column is built from DeviceFieldRegistry.fieldKeysWithNone().
 */
package unnamed;

public class ViewTypePropView extends PropView {
	private int viewType;
	private static Column3 viewTypeDescriptor;
	private static final Column3 nameDescriptor;

	public boolean hasKey(final String key) {
		if (key.equals("viewType")) {
			return true;
		}
		return super.hasKey(key);
	}

	public Object getObject(final String key) {
		if (key.equals("viewType")) {
			return this.viewType;
		}
		return super.getObject(key);
	}

	public void set(final String key, final Object o) {
		if (key.equals("viewType")) {
			// Handled without PropView.set, so the label is not refreshed.
			this.viewType = (int) o;
		}
		else {
			super.set(key, o);
		}
	}

	public final String getString(final String key) {
		if (key.equals("viewType")) {
			// Any value other than 0 reads as "Section".
			if (this.viewType == 0) {
				return "Field";
			}
			return "Section";
		}
		else {
			return super.getString(key);
		}
	}

	public Column3 getColumn(final String key) {
		if (key.equals("viewType")) {
			return ViewTypePropView.viewTypeDescriptor;
		}
		if (key.equals("name")) {
			// Overrides "name" here directly rather than through getNameDescriptor.
			return ViewTypePropView.nameDescriptor;
		}
		return super.getColumn(key);
	}

	public void read(final BinarySerializer iy) {
		super.read(iy);
		this.viewType = iy.readInt(30);
	}

	public void write2(final BinarySerializer iy) {
		super.write2(iy);
		iy.writeInt(this.viewType, 30);
	}

	/**
	 * Assigns fields itself with the same null defaults as PropView; customName is stored as
	 * given, so a null stays null.
	 */
	public ViewTypePropView(final String propName, final String iface, final String avgPeriod, final String customName, final int viewType) {
		this.propName = propName;
		this.iface = ((iface == null) ? "ath0" : iface);
		this.avgPeriod = ((avgPeriod == null) ? "current" : avgPeriod);
		this.viewType = viewType;
		this.customName = customName;
		this.refreshLabel();
	}

	public ViewTypePropView() {
	}

	public final boolean isSelectable() {
		// Selectable only for viewType 1, the Section type.
		if (this.viewType == 1) {
			return true;
		}
		return false;
	}

	static {
		// Maps "Field" and "Section" to 0 and 1.
		ViewTypePropView.viewTypeDescriptor = new MappedColumn(new String[] { "Field", "Section" }, new Object[] { 0, 1 }, "viewType");
		nameDescriptor = new MappedColumn(DeviceFieldRegistry.fieldKeysWithNone(), "name");
	}
}
