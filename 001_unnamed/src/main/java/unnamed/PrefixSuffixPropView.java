/*
 * PropView variant adding prefix and suffix text reached through the same string-keyed getObject,
 * getString, set, hasKey and getColumn calls, and serialized under tags 20 and 21 after the
 * parent's. Its name column lists DeviceFieldRegistry.deviceFieldKeys() instead of the fieldKeys()
 * list PropView uses.
 */
package unnamed;

public class PrefixSuffixPropView extends PropView {
	public String prefix;
	public String suffix;

	private static final Column3 nameDescriptor;
	
	/**
	 * Hook that PropView.getColumn calls for the "name" key.
	 */
	protected final Column3 getNameDescriptor() {
		return PrefixSuffixPropView.nameDescriptor;
	}
	
	/**
	 * The parent's reset rebuilds the label before prefix and suffix are blanked; neither enters
	 * the label.
	 */
	public final void reset() {
		super.reset();
		this.prefix = "";
		this.suffix = "";
	}
	
	public final String describe() {
		return super.describe();
	}
	
	public final Object getObject(final String s) {
		if (s.equals("prefix")) {
			return this.prefix;
		}
		if (s.equals("suffix")) {
			return this.suffix;
		}
		return super.getObject(s);
	}
	
	public final String getString(final String s) {
		if (s.equals("prefix")) {
			return this.prefix;
		}
		if (s.equals("suffix")) {
			return this.suffix;
		}
		return super.getString(s);
	}
	
	/**
	 * Prefix and suffix changes skip the label refresh that PropView.set runs for other keys.
	 */
	public final void set(final String s, final Object o) {
		if (s.equals("prefix")) {
			this.prefix = (String)o;
		}
		else if (s.equals("suffix")) {
			this.suffix = (String)o;
		}
		else {
			super.set(s, o);
		}
	}
	
	public final Column3 getColumn(final String s) {
		if (s.equals("prefix") || s.equals("suffix")) {
			// Both extra keys use the shared default column.
			return BaseColumn.defaultColumn;
		}
		return super.getColumn(s);
	}
	
	public final boolean hasKey(final String s) {
		if (s.equals("prefix") || s.equals("suffix")) {
			return true;
		}
		return super.hasKey(s);
	}
	
	/**
	 * Arguments run prefix, then propName, iface and avgPeriod for PropView (null iface or
	 * avgPeriod fall back to "ath0" or "current"), then suffix.
	 */
	public PrefixSuffixPropView(final String s, final String s2, final String s3, final String s4, final String s5) {
		super(s2, s3, s4);
		this.prefix = "";
		this.suffix = "";
		// Rebuilds the label from the parent fields only, so assigning prefix and suffix
		// afterwards does not change it.
		this.refreshLabel();
		this.prefix = s;
		this.suffix = s5;
	}

	public final void write2(final BinarySerializer iy) {
        super.write2(iy);
		// Tags 20 and 21 sit clear of PropView's 10 to 15.
		iy.writeString(this.prefix, 20);
		iy.writeString(this.suffix, 21);
	}

	public final void read(final BinarySerializer iy) {
        super.read(iy);
		this.prefix = iy.readString(20);
		this.suffix = iy.readString(21);
	}

	public PrefixSuffixPropView() {
		this.prefix = "";
		this.suffix = "";
	}

	static {
		nameDescriptor = new MappedColumn(DeviceFieldRegistry.deviceFieldKeys(), "name");
	}
}
