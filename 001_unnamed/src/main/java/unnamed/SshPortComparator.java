/*
 * Orders two Device instances by ascending port number, using Integer.compareTo on their port
 * fields.
 */
package unnamed;

import java.util.Comparator;

final class SshPortComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Device device1 = (Device)o1;
        Device device2 = (Device)o2;
        return Integer.valueOf(device1.port).compareTo(Integer.valueOf(device2.port));
    }

    SshPortComparator(SshPortColumn column) {
    }
}
