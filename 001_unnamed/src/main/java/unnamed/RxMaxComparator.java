/*
 * Orders TrafficStats items by ascending maximum rx value, compared as ints; the constructor
 * argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class RxMaxComparator implements Comparator {
	RxMaxComparator(TrafficStats net) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TrafficStats a = (TrafficStats) o1;
		TrafficStats b = (TrafficStats) o2;
		return Integer.valueOf(a.rxStats.maxValue).compareTo(Integer.valueOf(b.rxStats.maxValue));
	}
}
