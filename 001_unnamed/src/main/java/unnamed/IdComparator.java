package unnamed;

import java.util.Comparator;

final class IdComparator implements Comparator {
	private IdComparator() {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		long level2 = node2.ipValue;
		long level21 = node21.ipValue;
		if(level2 > level21) {
			return 1;
		}
		if(level2 == level21) {
			return 0;
		}
		return -1;
	}

	IdComparator(byte b) {
		this();
	}

}
