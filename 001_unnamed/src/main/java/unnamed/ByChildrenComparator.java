/*
 * Orders PingItem objects ascending by maxTime; the constructor argument is ignored, and
 * non-PingItem arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class ByChildrenComparator
	implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		PingItem lhs = (PingItem) obj;
		PingItem rhs = (PingItem) obj1;
		// Comparing boxed ints avoids the overflow a subtraction could hit.
		return Integer.valueOf(lhs.maxTime).compareTo(Integer.valueOf(rhs.maxTime));
	}

	ByChildrenComparator(PingItem pingitem) {
	}
}
