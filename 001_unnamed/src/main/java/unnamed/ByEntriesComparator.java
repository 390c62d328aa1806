/*
 * Orders PingItem objects ascending by minTime; the constructor argument is ignored, and
 * non-PingItem arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class ByEntriesComparator
	implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		PingItem lhs = (PingItem) obj;
		PingItem rhs = (PingItem) obj1;
		// Comparing boxed ints avoids the overflow a subtraction could hit.
		return Integer.valueOf(lhs.minTime).compareTo(Integer.valueOf(rhs.minTime));
	}

	ByEntriesComparator(PingItem pingitem) {
	}
}
