package unnamed;

import java.util.Comparator;

final class NatComparator implements Comparator {
	NatComparator(NatColumn column) {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;
		return Boolean.valueOf(node2.isNatEnabled()).compareTo(Boolean.valueOf(node21.isNatEnabled()));
	}
}
