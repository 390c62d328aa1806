/*
 * Column keyed webUiPort whose value is the item's webPort field, sorted numerically by
 * WebUiPortComparator.
 */
package unnamed;

import java.util.Comparator;

final class WebUiPortColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "webUiPort";
    }

    @Override
    public final Object getValue(Object item) {
        return ((HardwareItem) item).webPort;
    }

    @Override
    public final Comparator getComparator(String module) {
        return new WebUiPortComparator(this);
    }
}
