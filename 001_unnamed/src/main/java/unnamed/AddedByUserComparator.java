/*
 * Orders Firmware nodes by the name of the user who added them, in case-sensitive String order,
 * for the "addedByUser" key.
 */
package unnamed;

import java.util.Comparator;

final class AddedByUserComparator implements Comparator
{
    AddedByUserComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Firmware)o).addedByUser.compareTo(((Firmware)o2).addedByUser);
    }
}
