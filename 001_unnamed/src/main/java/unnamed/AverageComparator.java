/*
 * Orders PingItem objects by ascending average ping time through boxed Integer comparison; the
 * constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class AverageComparator implements Comparator {
	AverageComparator(PingItem item) {

	}

	@Override
	public final int compare(Object o1, Object o2) {
		PingItem p1 = (PingItem)o1;
		PingItem p2 = (PingItem)o2;

		return ((Integer)p1.avgTime).compareTo((Integer)p2.avgTime);
	}
}
