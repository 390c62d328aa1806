/*
 * Orders NamedLocation records by lat using Float.compareTo, so NaN sorts last and -0.0 before
 * 0.0; the constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class LatComparator implements Comparator {

    LatComparator(NamedLocation location) {
    }

    @Override
    public final int compare(Object object, Object object1) {
        NamedLocation p1 = (NamedLocation) object;
        NamedLocation p2 = (NamedLocation) object1;
        return Float.valueOf(p1.lat).compareTo(Float.valueOf(p2.lat));
    }
}
