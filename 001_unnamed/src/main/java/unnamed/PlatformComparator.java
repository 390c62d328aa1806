/*
 * Orders two HardwareItem objects by their platform strings, passing the comparison to
 * Node2.compareNullSafe. Both arguments must be HardwareItem instances or the casts throw.
 */
package unnamed;

import java.util.Comparator;

final class PlatformComparator implements Comparator
{
    PlatformComparator(final PlatformColumn column)
    {
    }
    
    @Override
    public final int compare(final Object o, final Object o2)
    {
        final HardwareItem hardwareItem;
        final HardwareItem dev1 = hardwareItem = (HardwareItem) o;
        final HardwareItem hardwareItem2 = (HardwareItem) o2;
        HardwareItem hardwareItem3;
        final HardwareItem obj = hardwareItem3 = hardwareItem;
        hardwareItem3 = obj;
        return Node2.compareNullSafe(dev1.platform, hardwareItem2.platform);
    }
}
