/*
 * Link speed stored as one of six codes (18, 34, 20, 36, 24 and 40), each with its own label.
 * names and values are parallel arrays, fromName and getDisplayValue convert between code and
 * label, and getComparator supplies LinkSpeedComparator for sorting.
 */
package unnamed;

import java.util.Comparator;

public class LinkSpeedAttribute
	extends ValueRecord {
	public static final String names[] = {
		"10Mbps-Half", "10Mbps-Full", "100Mbps-Half", "100Mbps-Full", "1000Mbps-Half", "1000Mbps-Full" };
	public static final Object values[];

	public LinkSpeedAttribute() {
	}

	/**
	 * Needs an exact, case-sensitive match; an unknown name gives 1, the same code isAvailable
	 * treats as not available.
	 */
	public static int fromName(String name) {
		if (name.equals("10Mbps-Full"))
			return 34;
		if (name.equals("100Mbps-Full"))
			return 36;
		if (name.equals("1000Mbps-Full"))
			return 40;
		if (name.equals("10Mbps-Half"))
			return 18;
		if (name.equals("100Mbps-Half"))
			return 20;
		if (name.equals("1000Mbps-Half"))
			return 24;
		return 1;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return null;
		if (cachedRank != value) {
			String val;
			switch (value) {
				// Codes other than the six known ones display as an empty string.
				default:
					val = "";
					break;

				case 18:
					val = "10Mbps-Half";
					break;

				case 34:
					val = "10Mbps-Full";
					break;

				case 20:
					val = "100Mbps-Half";
					break;

				case 36:
					val = "100Mbps-Full";
					break;

				case 24:
					val = "1000Mbps-Half";
					break;

				case 40:
					val = "1000Mbps-Full";
					break;
			}
			cachedLabel = val;
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (value != 1 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final Comparator getComparator(String id) {
		Comparator comp = new LinkSpeedComparator(this);
		return comp;
	}

	@Override
	public final Attribute copy() {
		return new LinkSpeedAttribute();
	}

	static {
		// Built in a static block so that values lines up with names index by index; for example,
		// index 2 holds 20 and '100Mbps-Half'.
		int tmp[] = {
			18, 34, 20, 36, 24, 40 };
		values = (new Object[] {
			new Integer(tmp[0]), new Integer(tmp[1]), new Integer(tmp[2]), new Integer(tmp[3]), new Integer(tmp[4]),
			new Integer(tmp[5])
		});
	}
}
