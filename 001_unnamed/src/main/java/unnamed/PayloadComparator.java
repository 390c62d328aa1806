package unnamed;

import java.util.Comparator;

final class PayloadComparator implements Comparator {
	private PayloadComparator() {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		return ((String)node2.payload).compareTo((String)node21.payload);
	}

	PayloadComparator(byte b) {
		this();
	}
}
