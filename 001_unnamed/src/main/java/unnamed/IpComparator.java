/*
 * Orders hardware items by the numeric ipValue and returns exactly -1, 0 or 1; comparing the longs
 * directly avoids the overflow that subtracting them could cause.
 */
package unnamed;

import java.util.Comparator;

final class IpComparator implements Comparator {
    IpComparator(IpColumn column) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HardwareItem item1 = (HardwareItem) o1;
        HardwareItem item2 = (HardwareItem) o2;
        long val1 = item1.ipValue;
        long val2 = item2.ipValue;
        if (val1 > val2) {
            return 1;
        }
        if (val1 == val2) {
            return 0;
        }
        return -1;
    }
}
