/*
 * Orders TrafficStats items by ascending rx average, compared as ints; the constructor argument is
 * ignored.
 */
package unnamed;

import java.util.Comparator;

final class RxAvgComparator implements Comparator {
	RxAvgComparator(TrafficStats net) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TrafficStats a = (TrafficStats) o1;
		TrafficStats b = (TrafficStats) o2;
		return Integer.valueOf(a.rxStats.average).compareTo(Integer.valueOf(b.rxStats.average));
	}
}
