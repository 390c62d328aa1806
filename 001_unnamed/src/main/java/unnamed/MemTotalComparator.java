/*
 * Orders two HardwareItem objects by memTotal in ascending order, using Integer.compareTo, so
 * equal values give 0.
 */
package unnamed;

import java.util.Comparator;

final class MemTotalComparator implements Comparator
{
    MemTotalComparator(final MemTotalColumn column)
    {
    }
    
    @Override
    public final int compare(final Object o, final Object o2)
    {
        final HardwareItem se = (HardwareItem) o;
        final HardwareItem hardwareItem = (HardwareItem) o2;
        final HardwareItem hardwareItem2 = se;
        return Integer.valueOf(se.memTotal).compareTo(Integer.valueOf(hardwareItem.memTotal));
    }
}
