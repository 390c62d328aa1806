package unnamed;

import java.util.Comparator;

/**
 * Case-sensitive string order of MAC. The alert passed in is not used.
 */
final class MacComparator2 implements Comparator
{
    MacComparator2(final Alert alert) {
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return ((Alert)o).mac.compareTo(((Alert)o2).mac);
    }
}
