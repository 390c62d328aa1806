/*
 * Editable reference to a device field for display: key, interface, averaging period, custom name
 * and style, reached through string keys "name", "iface", "avgPeriod", "custName" and "style".
 * propExpr caches a compact label such as key@iface~period, rebuilt by refreshLabel from the
 * constructors, reset and set. getDisplayName prefers the custom name and otherwise builds a
 * descriptive label from registry metadata. Fields are serialized under tags 10 to 15 after
 * BaseItem's.
 */
package unnamed;

public class PropView extends BaseItem {
	public String propName;
	public String iface;
	public String avgPeriod;
	public String customName;
	public String propExpr;
	public int style;
	private static final Column3 nameDescriptor;
	private static final Column3 avgPeriodDescriptor;
	private static final Column3 customNameDescriptor;
	private static final Column3 styleDescriptor;

	/**
	 * name, custName and style are always editable; iface and avgPeriod only when the registry
	 * field depends on an interface or supports averaging; any other key gives false without
	 * consulting BaseItem.
	 */
	public boolean hasKey(final String key) {
		if(key.equals("name") || key.equals("custName") || key.equals("style")) return true;
		// names in brackets (e.g. "[None]") are placeholders, not registry fields
        if(this.propName.startsWith("[")) return false;
		MetaField field;
		// An unregistered propName hides iface and avgPeriod.
		if ((field = DeviceFieldRegistry.fieldByKey(this.propName)) == null) {
			return false;
		}
		if (key.equals("iface")) {
			return field.interfaceDependent;
		}
		if (key.equals("avgPeriod")) {
			return field.supportsAveraging;
		}
		return false;
	}

    private static final Column3 ifaceDescriptor;

	/**
	 * Keys outside the five handled here give null without consulting BaseItem; style comes back
	 * boxed.
	 */
	public Object getObject(final String key) {
		if (key.equals("name")) {
			return this.propName;
		}
		if (key.equals("iface")) {
			return this.iface;
		}
		if (key.equals("avgPeriod")) {
			return this.avgPeriod;
		}
		if (key.equals("custName")) {
			return this.customName;
		}
		if (key.equals("style")) {
			return this.style;
		}
		return null;
	}
	
	/**
	 * A key with a column is rendered through that column's display value; only keys without one
	 * fall back to BaseItem.
	 */
	public String getString(final String key) {
		Column3 descriptor;
		if ((descriptor = this.getColumn(key)) != null) {
			return descriptor.getDisplayValue(this);
		}
		return super.getString(key);
	}
	
	/**
	 * Every branch, including the BaseItem fallback, ends in refreshLabel so propExpr tracks the
	 * fields.
	 */
	public void set(final String key, final Object o) {
		if (key.equals("name")) {
			this.propName = (String)o;
		}
		else if (key.equals("iface")) {
			this.iface = (String)o;
		}
		else if (key.equals("avgPeriod")) {
			this.avgPeriod = (String)o;
		}
		else if (key.equals("custName")) {
			this.customName = (String)o;
		}
		else if (key.equals("style")) {
			// The cast needs an Integer value.
			this.style = (int)o;
		}
		else {
			super.set(key, o);
		}
		this.refreshLabel();
	}

	public Column3 getColumn(final String key) {
		if (key.equals("name")) {
			// Goes through the hook so subclasses can swap the list of field keys.
			return this.getNameDescriptor();
		}
		if (key.equals("iface")) {
			return PropView.ifaceDescriptor;
		}
		if (key.equals("avgPeriod")) {
			return PropView.avgPeriodDescriptor;
		}
		if (key.equals("custName")) {
			return PropView.customNameDescriptor;
		}
		if (key.equals("style")) {
			return PropView.styleDescriptor;
		}
		return super.getColumn(key);
	}
	
	protected Column3 getNameDescriptor() {
		return PropView.nameDescriptor;
	}
	
	/**
	 * propExpr is stored too, so read restores the cached label without calling refreshLabel.
	 */
	public void write2(final BinarySerializer iy) {
        super.write2(iy);
		iy.writeString(this.propName, 10);
		iy.writeString(this.iface, 11);
		iy.writeString(this.avgPeriod, 12);
		iy.writeString(this.propExpr, 13);
		iy.writeString(this.customName, 14);
        iy.writeInt(this.style, 15);
	}

	public void read(final BinarySerializer iy) {
        super.read(iy);
		this.propName = iy.readString(10);
		this.iface = iy.readString(11);
		this.avgPeriod = iy.readString(12);
		this.propExpr = iy.readString(13);
		this.customName = iy.readString(14);
        this.style = iy.readInt(15);
	}
	
	public final boolean isStyleBold(){
		// Style 1 is the value the style column labels "Bold".
		if(this.style == 1){
			return true;
		}
		return false;
	}
	
	/**
	 * New views start on interface "ath0" with the "current" period.
	 */
	public PropView(final String propName) {
		this.customName = "";
		this.style = 0;
		this.propName = propName;
		this.iface = "ath0";
		this.avgPeriod = "current";
		this.refreshLabel();
	}

	/**
	 * The second argument becomes iface and the third avgPeriod, each defaulting when null.
	 */
	public PropView(String key, String name, String interfaceName) {
		this.customName = "";
		this.style = 0;
		this.propName = key;
		this.iface = ((name == null) ? "ath0" : name);
		this.avgPeriod = ((interfaceName == null) ? "current" : interfaceName);
		this.refreshLabel();
	}

	static {
		nameDescriptor = new MappedColumn(DeviceFieldRegistry.fieldKeys(), "name");
		avgPeriodDescriptor = new MappedColumn(DeviceFieldRegistry.sampleIntervalLabelList(), "avgPeriod");
		customNameDescriptor = new CustomNameDescriptor();
		// Maps the labels "Normal" and "Bold" to 0 and 1.
		styleDescriptor = new MappedColumn(new String[] { "Normal", "Bold" }, new Object[] { 0, 1 }, "style");
		ifaceDescriptor = new ListPropDescriptor();
	}
	
	public String describe(){
		return "Field";
	}
	
	/**
	 * Points at the hostname field with the default interface and period; customName and style are
	 * left as they were.
	 */
	public void reset(){
		propName = DeviceFieldRegistry.hostnameField.key;
		iface = "ath0";
		avgPeriod = "current";
		refreshLabel();
	}
	
	public final String buildLabel(boolean descFlag) {
		if(this.propName.startsWith("[")) return this.propName;
		MetaField field;
		if ((field = DeviceFieldRegistry.fieldByKey(this.propName)) == null) {
			// An unregistered key logs and yields "[removed]".
			final String string = "ooops field " + this.propName + " not found";
			Loggers2.uiLog.debug(string);
			return "[removed]";
		}
		final StringBuilder sb = new StringBuilder(descFlag?field.description : this.propName);
		if (field.interfaceDependent) {
			if(descFlag) sb.append(" ");
			sb.append("@");
			sb.append(this.iface);
		}
		if (field.supportsAveraging) {
			if(descFlag && !field.interfaceDependent) sb.append(" ");
			sb.append("~");
			sb.append(this.avgPeriod);
		}
		return sb.toString();
	}
	
	/**
	 * An empty custom name falls back to the descriptive label.
	 */
	public String getDisplayName(){
		if(customName.isEmpty()){
			return buildLabel(true);
		}
		return customName;
	}
	
	public final boolean isDefaultIface(){
		// True only for the device-tag field key.
		if(this.propName.equals(DeviceFieldRegistry.deviceTagField.key)){
			return true;
		}
		return false;
	}
	
	public final boolean isNone(){
		if(this.propName.equals("[None]")){
			return true;
		}
		return false;
	}
	
	public final void refreshLabel(){
		this.propExpr = buildLabel(false);
	}
	
	/**
	 * Leaves propName, iface and avgPeriod null until read or set fills them; hasKey and
	 * buildLabel need propName non-null.
	 */
	public PropView(){
		this.customName = "";
		this.style = 0;
	}
	
	public String toString() {
		return "PropView [propName=" + propName + ", iface=" + iface + ", avgPeriod=" + avgPeriod + ", customName=" + customName + ", propExpr=" + propExpr + ", style=" + style + "]";
	}
}
