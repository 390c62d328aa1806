/*
 * Orders hardware items by their priority field through Node2.compareNullSafe; the column passed
 * to the constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

final class ProductComparator implements Comparator {
    ProductComparator(ProductColumn column) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HardwareItem item1 = (HardwareItem) o1;
        HardwareItem item2 = (HardwareItem) o2;
        return Node2.compareNullSafe(item1.priority,
                item2.priority);
    }
}
