/*
 * Orders NamedLocation objects by state, ignoring letter case.
 */
package unnamed;

import java.util.Comparator;

final class StateComparator implements Comparator {

	/**
	 * The owner argument is not stored or used.
	 */
	StateComparator(NamedLocation owner) {}

	@Override
	public final int compare(Object obj1, Object obj2) {
		NamedLocation loc1 = (NamedLocation)obj1;
		NamedLocation loc2 = (NamedLocation)obj2;
		// Both state fields must be non-null, or compareToIgnoreCase throws.
		return loc1.state.compareToIgnoreCase(loc2.state);
	}
}
