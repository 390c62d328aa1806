/*
 * Orders LvPair objects by the natural string order of their keys; the group passed to the
 * constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

final class PairComparator implements Comparator {

    PairComparator(ConfigGroup2 group) {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((LvPair)first).key.compareTo(((LvPair)second).key);
    }
}
