/*
 * Orders devices so that those with a custom name come before those without one. When both or
 * neither have a custom name, the device with the higher status2 comes first, so that value sorts
 * in descending order.
 */
package unnamed;

import java.util.Comparator;

final class DeviceComparator implements Comparator
{
    DeviceComparator(SettingsLoginWindow window)
    {
    }

    @Override
    public final int compare(Object d1, Object d2)
    {
        Device dev1 = (Device) d1;
        Device dev2 = (Device) d2;

        if (dev1.customName == null && dev2.customName != null)
        {
            return 1;
        }
        else if (dev2.customName == null && dev1.customName != null)
        {
            return -1;
        }
        else
        {
            return new Integer(dev2.status2).compareTo(new Integer(dev1.status2));
        }
    }
}
