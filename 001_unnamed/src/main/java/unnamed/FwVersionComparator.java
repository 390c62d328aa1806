package unnamed;

import java.util.Comparator;

final class FwVersionComparator implements Comparator {
	FwVersionComparator(FwVersionColumn column) {
	}

	public final int compare(Object first, Object second) {
		HardwareItem q2 = (HardwareItem)first;
		HardwareItem q3 = (HardwareItem)second;
		HardwareItem q1 = q2;

		return Node2.compareNullSafe(q2.firmwareKey, q3.firmwareKey);
	}
}
