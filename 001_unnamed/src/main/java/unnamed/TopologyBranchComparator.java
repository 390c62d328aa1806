/*
 * Orders hardware items by ascending scanTime using Integer.compareTo; the branch name that the
 * column shows plays no part in the order.
 */
package unnamed;

import java.util.Comparator;

final class TopologyBranchComparator implements Comparator {
    TopologyBranchComparator(TopologyBranchColumn column) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HardwareItem item1 = (HardwareItem) o1;
        HardwareItem item2 = (HardwareItem) o2;
        return Integer.valueOf(item1.scanTime).compareTo(
                Integer.valueOf(item2.scanTime));
    }
}
