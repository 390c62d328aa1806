/*
 * Orders two Device instances by ascending alert count, returning 1, 0 or -1.
 */
package unnamed;

import java.util.Comparator;

final class AlertsComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Device device1 = (Device)o1;
        Device device2 = (Device)o2;
        return (device1.alerts) > (device2.alerts)?1:(((device1.alerts) == (device2.alerts))?0:-1);
    }

    AlertsComparator(AlertsColumn column) {
    }
}
