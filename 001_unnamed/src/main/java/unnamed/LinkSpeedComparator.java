/*
 * Sorts Device rows by their LAN speed attribute, ranking each code by its position in
 * LinkSpeedAttribute.values rather than by its numeric size.
 */
package unnamed;

import java.util.Comparator;

final class LinkSpeedComparator
	implements Comparator {
	public LinkSpeedComparator(LinkSpeedAttribute linkspeedattribute) {
	}

	/**
	 * Returns the index of value in the six-entry table, or 6 when it is absent, so unknown codes
	 * sort after all known ones; for example, 36 gives 3.
	 */
	private static int indexOf(int value) {
		int i = 0;
		Object linkspeed[] = LinkSpeedAttribute.values;
		for (int j = 0; j < 6; j++) {
			int lSpeed = ((Integer) linkspeed[j]).intValue();
			if (lSpeed == value)
				return i;
			i++;
		}
		return i;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Device lhs = (Device) obj;
		Device rhs = (Device) obj1;
		Attribute lAttr = (Attribute) lhs.columnValues.get(DeviceFieldRegistry.lanSpeedField.key);
		Attribute rAttr = (Attribute) rhs.columnValues.get(DeviceFieldRegistry.lanSpeedField.key);
		// Rows with no attribute sort first, then unavailable ones, then available ones by table
		// position; two unavailable attributes compare equal.
		if (lAttr != null) {
			if (rAttr == null)
				return 1;
			if (lAttr.isAvailable(lhs)) {
				if (!rAttr.isAvailable(rhs))
					return 1;
				if (indexOf(lAttr.value) > indexOf(rAttr.value))
					return 1;
				if (indexOf(lAttr.value) < indexOf(rAttr.value))
					return -1;
			} else
			if (rAttr.isAvailable(rhs))
				return -1;
		} else
		if (rAttr != null)
			return -1;
		return 0;
	}
}
