package unnamed;

import java.util.Comparator;

final class SeenByUserComparator implements Comparator
{
    SeenByUserComparator(final Alert alert) {
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return Device.compareNullable(((Alert)o).seenByUser, ((Alert)o2).seenByUser);
    }
}
