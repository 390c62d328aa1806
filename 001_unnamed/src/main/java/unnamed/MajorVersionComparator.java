/*
 * Orders Firmware nodes by majorVersion as text, so "10" sorts before "9"; bindTo supplies the
 * value.
 */
package unnamed;

import java.util.Comparator;

final class MajorVersionComparator implements Comparator
{
    MajorVersionComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Firmware)o).majorVersion.compareTo(((Firmware)o2).majorVersion);
    }
}
