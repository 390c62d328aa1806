/*
 * Orders two Device objects by their numeric status, ascending. The result follows the index order
 * of statusLabels, not the alphabetical order of the labels.
 */
package unnamed;

import java.util.Comparator;

final class StatusComparator implements Comparator
{
    StatusComparator(final StatusColumn column)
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
        return Integer.valueOf(dev1.status).compareTo(Integer.valueOf(device2.status));
    }
}
