/*
 * Column keyed deviceTag whose value is the item's display label; sorting goes through
 * DeviceTagComparator on that same label.
 */
package unnamed;

import java.util.Comparator;

final class DeviceTagColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "deviceTag";
    }

    @Override
    public final Object getValue(Object item) {
        return ((HardwareItem) item).getDisplayLabel();
    }

    @Override
    public final Comparator getComparator(String module) {
        return new DeviceTagComparator(this);
    }
}
