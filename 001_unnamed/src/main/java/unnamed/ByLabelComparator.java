/*
 * Orders PingItem objects ascending by numPinged; the constructor argument is ignored, and
 * non-PingItem arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class ByLabelComparator
	implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		PingItem lhs = (PingItem) obj;
		PingItem rhs = (PingItem) obj1;
		// Comparing boxed ints avoids the overflow a subtraction could hit.
		return Integer.valueOf(lhs.numPinged).compareTo(Integer.valueOf(rhs.numPinged));
	}

	ByLabelComparator(PingItem pingitem) {
	}
}
