/*
 * Orders Firmware nodes by ascending buildDate, the TimeUtils value bindTo takes from the yyMMdd
 * name token, which stays 0 when unparsed.
 */
package unnamed;

import java.util.Comparator;

final class BuildDateComparator implements Comparator
{
    BuildDateComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((Firmware)o).buildDate).compareTo(Integer.valueOf(((Firmware)o2).buildDate));
    }
}
