/*
 * Orders Device objects by their getMac strings; any other object type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class DeviceComparator2 implements Comparator
{
    public final int compare(final Object d1, final Object d2)
    {
        final Device device = (Device)d1;
        final Device device2 = (Device)d2;
        return device.getMac().compareTo(device2.getMac());
    }
}
