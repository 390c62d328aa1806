package unnamed;

import java.util.Comparator;

final class NumNewAlertsComparator implements Comparator {
	NumNewAlertsComparator(NumNewAlertsColumn column) {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;
		return Integer.valueOf(node2.alerts).compareTo(Integer.valueOf(node21.alerts));
	}
}
