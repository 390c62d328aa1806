/*
 * Orders NamedLocation objects by county name, ignoring letter case.
 */
package unnamed;

import java.util.Comparator;

final class CountyComparator implements Comparator {

	/**
	 * The owner argument is not stored or used.
	 */
	CountyComparator(NamedLocation owner) {}

	@Override
	public final int compare(Object obj1, Object obj2) {
		NamedLocation loc1 = (NamedLocation)obj1;
		NamedLocation loc2 = (NamedLocation)obj2;
		// Both county fields must be non-null, or compareToIgnoreCase throws.
		return loc1.county.compareToIgnoreCase(loc2.county);
	}
}
