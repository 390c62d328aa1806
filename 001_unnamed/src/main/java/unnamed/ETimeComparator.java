package unnamed;

import java.util.Comparator;

final class ETimeComparator implements Comparator {
	private ETimeComparator() {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		long level2 = node2.lastSeen;
		long level21 = node21.lastSeen;
		if(level2 > level21) {
			return 1;
		}
		if(level2 == level21) {
			return 0;
		}
		return -1;
	}

	ETimeComparator(byte b) {
		this();
	}

}
