package unnamed;

import java.util.Comparator;

/**
 * Compares seenByUser through compareNullSafe, because unseen alerts hold null. The alert passed
 * in is not used.
 */
final class SeenByUserComparator implements Comparator
{
    SeenByUserComparator(final Alert alert) {
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return Node2.compareNullSafe(((Alert)o).seenByUser, ((Alert)o2).seenByUser);
    }
}
