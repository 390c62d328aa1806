/*
 * Column keyed essid that shows the item's ssid field and sorts it null-safely through
 * EssidComparator.
 */
package unnamed;

import java.util.Comparator;

final class EssidColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "essid";
    }

    @Override
    public final Object getValue(Object item) {
        return ((HardwareItem) item).ssid;
    }

    @Override
    public final Comparator getComparator(String module) {
        return new EssidComparator(this);
    }
}
