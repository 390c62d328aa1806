package unnamed;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	private DepthComparator() {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		int level2 = node2.status2;
		int level21 = node21.status2;
		if(level2 > level21) {
			return 1;
		}
		if(level2 == level21) {
			return 0;
		}
		return -1;
	}

	DepthComparator(byte b) {
		this();
	}

}
