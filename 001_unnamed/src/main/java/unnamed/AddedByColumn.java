/*
 * Table column that shows who added a hardware item, based on its extra field, and sorts with
 * AddedByComparator.
 */
package unnamed;

import java.util.Comparator;

final class AddedByColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "addedBy";
    }

    @Override
    public final Object getValue(Object item) {
        return ((HardwareItem) item).extra;
    }

    @Override
    public final String getDisplayValue(Object item) {
        String extra = ((HardwareItem) item).extra;
        if (extra != null) {
            return new StringBuilder("User: ").append(extra.toString()).toString();
        }
        // A null extra is shown as the discovery task; otherwise the user is named, e.g. extra
        // "admin" gives "User: admin".
        return "Task: Discovery";
    }

    @Override
    public final Comparator getComparator(String module) {
        return new AddedByComparator(this);
    }
}
