/*
 * Orders Firmware nodes by file name in case-sensitive String order, for the "fileName" key.
 */
package unnamed;

import java.util.Comparator;

final class FileNameComparator implements Comparator
{
    FileNameComparator(final Firmware firmware) {
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Firmware)o).fileName.compareTo(((Firmware)o2).fileName);
    }
}
