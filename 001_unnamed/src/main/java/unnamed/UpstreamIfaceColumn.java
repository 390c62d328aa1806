/*
 * Column with id "upstreamIface" that shows a device's interfaceName, ordering through
 * UpstreamIfaceComparator.
 */
package unnamed;

import java.util.Comparator;

final class UpstreamIfaceColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "upstreamIface";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return device.interfaceName;
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        // A null interface name is displayed as empty text, while getValue still returns null.
        return device.interfaceName == null ? "" : device.interfaceName;
    }

    @Override
    public final Comparator getComparator(String item) {
        return new UpstreamIfaceComparator(this);
    }

    UpstreamIfaceColumn() {
    }
}
