/*
 * Orders Firmware nodes by ascending size, the same value getString shows as whole kilobytes.
 */
package unnamed;

import java.util.Comparator;

final class SizeComparator implements Comparator
{
    SizeComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((Firmware)o).size).compareTo(Integer.valueOf(((Firmware)o2).size));
    }
}
