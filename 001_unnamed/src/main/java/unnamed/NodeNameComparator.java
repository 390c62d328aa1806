package unnamed;

import java.util.Comparator;

/**
 * Sorts by cause, ignoring case. It does not sort by the text of getName. The alert passed in is
 * not used.
 */
final class NodeNameComparator implements Comparator
{
    NodeNameComparator(final Alert alert) {
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return ((Alert)o).cause.compareToIgnoreCase(((Alert)o2).cause);
    }
}
