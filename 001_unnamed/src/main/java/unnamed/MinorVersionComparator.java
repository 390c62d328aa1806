/*
 * Orders Firmware nodes by ascending numeric minorVersion from bindTo, so 10 sorts after 9 and is
 * not compared as text.
 */
package unnamed;

import java.util.Comparator;

final class MinorVersionComparator implements Comparator
{
    MinorVersionComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((Firmware)o).minorVersion).compareTo(Integer.valueOf(((Firmware)o2).minorVersion));
    }
}
