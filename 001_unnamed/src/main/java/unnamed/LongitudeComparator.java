/*
 * Orders NamedLocation objects by longitude.
 */
package unnamed;

import java.util.Comparator;

final class LongitudeComparator implements Comparator {

	/**
	 * The owner argument is not stored or used.
	 */
	LongitudeComparator(NamedLocation owner) {}

	@Override
	public final int compare(Object obj1, Object obj2) {
		NamedLocation loc1 = (NamedLocation)obj1;
		NamedLocation loc2 = (NamedLocation)obj2;
		// Float.compareTo sorts NaN after every number and -0.0 before 0.0.
		return Float.valueOf(loc1.lon).compareTo(Float.valueOf(loc2.lon));
	}
}
