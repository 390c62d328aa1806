/*
 * Orders TrafficStats items by ascending last tx value, compared as ints; the constructor argument
 * is ignored.
 */
package unnamed;

import java.util.Comparator;

final class TxCurrComparator implements Comparator {
	TxCurrComparator(TrafficStats net) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TrafficStats a = (TrafficStats) o1;
		TrafficStats b = (TrafficStats) o2;
		return Integer.valueOf(a.txStats.lastValue).compareTo(Integer.valueOf(b.txStats.lastValue));
	}
}
