/*
 * Orders rows by their MemUsageColumn percentage, ascending. Rows with no value sort before every
 * row that has one, and two rows without values compare equal.
 */
package unnamed;

import java.util.Comparator;

final class MemUsageComparator implements Comparator {
    private MemUsageColumn column;

    MemUsageComparator(MemUsageColumn column) {
        this.column = column;
    }

    @Override
    public final int compare(Object d1, Object d2) {
        Integer u1 = (Integer) column.getValue(d1);
        Integer u2 = (Integer) column.getValue(d2);
        return u1 != null && u2 != null ? u1.compareTo(u2) :
                (u1 == null ? (u2 == null ? 0 : -1) : 1);
    }
}
