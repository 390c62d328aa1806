/*
 * Orders Firmware nodes by ascending buildNo, the second token bindTo reads after the major
 * version, which stays 0 when absent.
 */
package unnamed;

import java.util.Comparator;

final class BuildNoComparator implements Comparator
{
    BuildNoComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((Firmware)o).buildNo).compareTo(Integer.valueOf(((Firmware)o2).buildNo));
    }
}
