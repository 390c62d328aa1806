/*
 * Maps a numeric device state from 0 to 14 to a name. names and values are parallel arrays indexed
 * by the same number, fromName turns a name back into that number, and getDisplayValue caches the
 * label it last built.
 */
package unnamed;

public class DeviceStateAttribute
	extends ValueRecord {
	public static final String names[] = {
		"reset", "syncing", "getfreq", "gpssync", "beaconing", "registering", "operational", "txon", "radar_detected",
		"calibrating", "listening", "enabling", "analyzing", "testmode", "rxoff" };

	public static final Object values[] = {
		new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
		new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9),
		new Integer(10), new Integer(11), new Integer(12), new Integer(13), new Integer(14)
	};

	public DeviceStateAttribute() {
	}

	/**
	 * Lowercases the input, so 'Operational' gives 6; unmatched names give -1, and a null name
	 * throws NullPointerException.
	 */
	public static int fromName(String name) {
		String nameLC = name.toLowerCase();
		if (nameLC.equals("reset"))
			return 0;
		if (nameLC.equals("syncing"))
			return 1;
		if (nameLC.equals("getfreq"))
			return 2;
		if (nameLC.equals("gpssync"))
			return 3;
		if (nameLC.equals("beaconing"))
			return 4;
		if (nameLC.equals("registering"))
			return 5;
		if (nameLC.equals("operational"))
			return 6;
		if (nameLC.equals("txon"))
			return 7;
		if (nameLC.equals("radar_detected"))
			return 8;
		if (nameLC.equals("calibrating"))
			return 9;
		if (nameLC.equals("listening"))
			return 10;
		if (nameLC.equals("enabling"))
			return 11;
		if (nameLC.equals("analyzing"))
			return 12;
		if (nameLC.equals("testmode"))
			return 13;
		if (nameLC.equals("rxoff"))
			return 14;
		return -1;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		// With a device status other than 2 nothing is shown, and the cache is left as it was.
		if (device.status != 2)
			return null;
		// Rebuilds the label only when value differs from cachedRank; for example, value 20 is out
		// of range and becomes 'Undefined'.
		if (cachedRank != value) {
			cachedLabel = value >= 0 && value < names.length && names[value] != null ? names[value] : "Undefined";
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (value != -1 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final Attribute copy() {
		return new DeviceStateAttribute();
	}
}
