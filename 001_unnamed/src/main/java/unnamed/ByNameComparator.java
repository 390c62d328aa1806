/*
 * Orders PingItem objects by their node label in natural String order, and ignores the constructor
 * argument.
 */
package unnamed;

import java.util.Comparator;

final class ByNameComparator
	implements Comparator {
	@Override
	public final int compare(Object obj, Object obj1) {
		PingItem lhs = (PingItem) obj;
		PingItem rhs = (PingItem) obj1;
		// If the label on the left is null, the call throws NullPointerException.
		return lhs.node.getLabel().compareTo(rhs.node.getLabel());
	}

	ByNameComparator(PingItem pingitem) {
	}
}
