/*
 * Maps role numbers 0 to 3 to names through parallel arrays; fromName converts a name back,
 * ignoring case, and returns -1 for anything unknown.
 */
package unnamed;

public class RoleAttribute
	extends ValueRecord {
	public static final String names[] = {
		"Master", "Slave", "Reset", "Spectral" };

	public static final Object values[] = {
		new Integer(0), new Integer(1), new Integer(2), new Integer(3) };

	public RoleAttribute() {
	}

	public static int fromName(String name) {
		String nameLC = name.toLowerCase();
		if (nameLC.equals("master"))
			return 0;
		if (nameLC.equals("slave"))
			return 1;
		if (nameLC.equals("reset"))
			return 2;
		if (nameLC.equals("spectral"))
			return 3;
		return -1;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return null;
		if (cachedRank != value) {
			// The label is rebuilt only when value changes; for example, 3 shows 'Spectral' and 7
			// shows 'Undefined'.
			cachedLabel = value >= 0 && value < names.length && names[value] != null ? names[value] : "Undefined";
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		// -1, the value fromName gives for unknown names, marks the role unavailable.
		if (value != -1 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final Attribute copy() {
		return new RoleAttribute();
	}
}
