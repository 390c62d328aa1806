/*
 * Orders PingItem objects ascending by lastTime; the constructor argument is ignored, and
 * non-PingItem arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class ByRateComparator
	implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		PingItem lhs = (PingItem) obj;
		PingItem rhs = (PingItem) obj1;
		return Integer.valueOf(lhs.lastTime).compareTo(Integer.valueOf(rhs.lastTime));
	}

	ByRateComparator(PingItem pingitem) {
	}
}
