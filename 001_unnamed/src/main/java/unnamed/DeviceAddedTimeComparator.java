/*
 * Orders two Device objects by scan time in ascending order, for the column keyed
 * "deviceAddedTime". Both arguments must be Device instances or the casts throw.
 */
package unnamed;

import java.util.Comparator;

final class DeviceAddedTimeComparator implements Comparator
{
    DeviceAddedTimeComparator(final DeviceAddedTimeColumn column)
    {
    }
    
    @Override
    public final int compare(final Object o, final Object o2)
    {
        final Device device;
        final Device dev1 = device = (Device) o;
        final Device device2 = (Device) o2;
        Device device3;
        final Device obj = device3 = device;
        device3 = obj;
        // Integer.compareTo returns the sign without subtracting, so scan time 5 against 9 gives a
        // negative result and equal times give 0.
        return Integer.valueOf(dev1.getScanTime()).compareTo(Integer.valueOf(device2.getScanTime()));
    }
}
