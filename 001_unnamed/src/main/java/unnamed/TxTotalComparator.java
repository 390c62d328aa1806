/*
 * Orders TrafficStats items by ascending tx sum, compared as longs; the constructor argument is
 * ignored.
 */
package unnamed;

import java.util.Comparator;

final class TxTotalComparator implements Comparator {
	TxTotalComparator(TrafficStats net) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TrafficStats a = (TrafficStats) o1;
		TrafficStats b = (TrafficStats) o2;
		return Long.valueOf(a.txStats.sum).compareTo(Long.valueOf(b.txStats.sum));
	}
}
