/*
 * Orders Firmware nodes by ascending addedDate, boxing both ints so that Integer.compareTo does
 * the comparison; used for the "addedDate" key.
 */
package unnamed;

import java.util.Comparator;

final class AddedDateComparator implements Comparator
{
    AddedDateComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((Firmware)o).addedDate).compareTo(Integer.valueOf(((Firmware)o2).addedDate));
    }
}
