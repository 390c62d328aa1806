/*
 * Names a duplex mode, with 0 as Full Duplex and 1 as Half Duplex. fromName accepts only the short
 * forms 'full' and 'half', in any case, and returns -1 otherwise, so 'Full Duplex' gives -1.
 */
package unnamed;

public class DuplexModeAttribute
	extends ValueRecord {
	public static final String names[] = {
		"Full Duplex", "Half Duplex" };
	public static final Object values[] = {
		new Integer(0), new Integer(1) };

	public DuplexModeAttribute() {
	}

	public static int fromName(String name) {
		String nameLC = name.toLowerCase();
		if (nameLC.equals("half"))
			return 1;
		if (nameLC.equals("full"))
			return 0;
		return -1;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return null;
		// Caches the label for each value; any value outside 0..1 shows 'Undefined'.
		if (cachedRank != value) {
			cachedLabel = value >= 0 && value < names.length && names[value] != null ? names[value] : "Undefined";
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		// A value of -1, or an offline device, makes the mode unavailable.
		if (value != -1 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final Attribute copy() {
		return new DuplexModeAttribute();
	}
}
