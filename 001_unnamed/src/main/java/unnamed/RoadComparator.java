/*
 * Orders NamedLocation objects by street, ignoring letter case.
 */
package unnamed;

import java.util.Comparator;

final class RoadComparator implements Comparator {

	/**
	 * The owner argument is not stored or used.
	 */
	RoadComparator(NamedLocation owner) {}

	@Override
	public final int compare(Object obj1, Object obj2) {
		NamedLocation loc1 = (NamedLocation)obj1;
		NamedLocation loc2 = (NamedLocation)obj2;
		// Both street fields must be non-null, or compareToIgnoreCase throws.
		return loc1.street.compareToIgnoreCase(loc2.street);
	}
}
