/*
 * Orders objects by the string each gets from a branch column, passing the two strings to
 * Node2.compareNullSafe.
 */
package unnamed;

import java.util.Comparator;

final class TopologyBranchComparator implements Comparator {
    private final TopologyBranchColumn column;

    TopologyBranchComparator(TopologyBranchColumn column) {
        this.column = column;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Column values must be Strings or null, or the cast throws ClassCastException.
        return Node2.compareNullSafe((String) column.getValue(o1), (String) column.getValue(o2));
    }
}
