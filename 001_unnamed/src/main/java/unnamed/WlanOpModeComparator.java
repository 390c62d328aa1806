/*
 * Orders two HardwareItem objects by their wlanOpMode numbers, ascending, so "Auto" (0) sorts
 * before "Monitor" (6).
 */
package unnamed;

import java.util.Comparator;

final class WlanOpModeComparator implements Comparator
{
    WlanOpModeComparator(final WlanOpModeColumn column)
    {
    }
    
    @Override
    public final int compare(final Object o, final Object o2)
    {
        final HardwareItem se = (HardwareItem) o;
        final HardwareItem hardwareItem = (HardwareItem) o2;
        final HardwareItem hardwareItem2 = se;
        return Integer.valueOf(se.wlanOpMode).compareTo(Integer.valueOf(hardwareItem.wlanOpMode));
    }
}
