/*
 * Orders HardwareItems by numeric role in ascending order, e.g. role 0 before role 1. The
 * constructor's column argument is not stored.
 */
package unnamed;

import java.util.Comparator;

final class TypeComparator2 implements Comparator {
	TypeComparator2(TypeColumn typeColumn) {
		
	}

	@Override
	public final int compare(Object obj1, Object obj2)
    {
        HardwareItem it1 = (HardwareItem)obj1;
        HardwareItem it2 = (HardwareItem)obj2;

        return Integer.valueOf(it1.role).compareTo(Integer.valueOf(it2.role));
    }
}
