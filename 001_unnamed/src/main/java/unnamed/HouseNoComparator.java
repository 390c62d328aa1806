/*
 * Orders NamedLocation records by houseNumber as text, ignoring case, so "10" comes before "9";
 * the constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class HouseNoComparator implements Comparator {

    HouseNoComparator(NamedLocation location) {
    }

    @Override
    public final int compare(Object object, Object object1) {
        NamedLocation p1 = (NamedLocation) object;
        NamedLocation p2 = (NamedLocation) object1;
        return p1.houseNumber.compareToIgnoreCase(p2.houseNumber);
    }
}
