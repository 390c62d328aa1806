/*
 * Orders Firmware nodes by the text formatVersion built, compared as a string character by
 * character.
 */
package unnamed;

import java.util.Comparator;

final class VersionComparator implements Comparator
{
    VersionComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Firmware)o).version.compareTo(((Firmware)o2).version);
    }
}
