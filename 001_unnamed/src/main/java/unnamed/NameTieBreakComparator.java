package unnamed;

import java.util.Comparator;

final class NameTieBreakComparator implements Comparator {
	private Comparator comparator;

	private NameTieBreakComparator(Comparator comp) {
		this.comparator = comp;
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;

		NameTieBreakComparator obj = this;

		int letter;
		if((letter = this.comparator.compare(node22, node21)) == 0) {
			return node22.label.compareToIgnoreCase(node21.label);
		}
		return letter;
	}

	NameTieBreakComparator(Comparator comp, byte b) {
		this(comp);
	}

}
