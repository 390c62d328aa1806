/*
 * Orders two Device instances by interfaceName, passing both names, null or not, to
 * Node2.compareNullSafe.
 */
package unnamed;

import java.util.Comparator;

final class UpstreamIfaceComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Device device1 = (Device) o1;
        Device device2 = (Device) o2;
        return Node2.compareNullSafe(device1.interfaceName, device2.interfaceName);
    }

    UpstreamIfaceComparator(UpstreamIfaceColumn column) {
    }
}
