package unnamed;

import java.util.Comparator;

final class NameFirstComparator implements Comparator {
	private Comparator comparator;

	private NameFirstComparator(Comparator comp) {
		this.comparator = comp;
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		NameFirstComparator obj = this;
		int letter;
		if((letter = node22.label.compareToIgnoreCase(node21.label)) == 0) {
			return obj.comparator.compare(node22, node21);
		}

		return letter;
	}

	NameFirstComparator(Comparator comp, byte b) {
		this(comp);
	}

}
