package unnamed;

import java.util.Comparator;

final class IntValueComparator implements Comparator {
	private IntValueComparator() {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		int level2 = ((Integer)node2.payload).intValue();
		int level21 = ((Integer)node21.payload).intValue();
		if(level2 > level21) {
			return 1;
		}
		if(level2 == level21) {
			return 0;
		}
		return -1;
	}

	IntValueComparator(byte b) {
		this();
	}

}
