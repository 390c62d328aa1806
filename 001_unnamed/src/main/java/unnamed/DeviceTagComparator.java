/*
 * Orders hardware items by the natural String order of their display labels, calling compareTo on
 * the first label directly with no null handling.
 */
package unnamed;

import java.util.Comparator;

final class DeviceTagComparator implements Comparator {
    DeviceTagComparator(DeviceTagColumn column) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HardwareItem item1 = (HardwareItem) o1;
        HardwareItem item2 = (HardwareItem) o2;
        return item1.getDisplayLabel().compareTo(
                item2.getDisplayLabel());
    }
}
