package unnamed;

import java.util.Comparator;

final class RxAvgPlusTxAvgComparator implements Comparator {
	RxAvgPlusTxAvgComparator(TrafficStats net) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TrafficStats a = (TrafficStats) o1;
		TrafficStats b = (TrafficStats) o2;

		// Caution: summing across rx and tx and comparing negative numbers (-1000 when no value available) can be hazardous
		return Long.valueOf(a.rxStats.average + a.txStats.average).compareTo(Long.valueOf(b.rxStats.average + b.txStats.average));
	}
}
