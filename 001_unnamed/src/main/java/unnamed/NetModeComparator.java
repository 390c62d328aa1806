package unnamed;

import java.util.Comparator;

final class NetModeComparator implements Comparator {
	NetModeComparator(NetModeColumn column) {
	}

	public final int compare(Object first, Object second) {
		Device node2 = (Device)first;
		Device node21 = (Device)second;
		Device node22 = node2;
		return Boolean.valueOf(node2.isRouterMode()).compareTo(Boolean.valueOf(node21.isRouterMode()));
	}
}
