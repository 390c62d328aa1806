/*
 * Orders hardware items by their extra field through Node2.compareNullSafe; the column passed to
 * the constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

final class AddedByComparator implements Comparator {
    AddedByComparator(AddedByColumn column) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HardwareItem item1 = (HardwareItem) o1;
        HardwareItem item2 = (HardwareItem) o2;
        return Node2.compareNullSafe(item1.extra,
                item2.extra);
    }
}
