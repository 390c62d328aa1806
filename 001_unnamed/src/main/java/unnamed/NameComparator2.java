/*
 * Orders Firmware nodes by raw name in case-sensitive String order, for the "name" and "nodeName"
 * keys.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator2 implements Comparator
{
    NameComparator2(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Firmware)o).name.compareTo(((Firmware)o2).name);
    }
}
