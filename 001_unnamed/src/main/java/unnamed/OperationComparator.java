package unnamed;

import java.util.Comparator;

final class OperationComparator implements Comparator {
	OperationComparator(OperationColumn column) {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;
		return Node2.compareNullSafe(node2.operation, node21.operation);
	}
}
