/*
 * Column with id "overridenServerAddress" that uses a device's getAddressWithPort string both as
 * its sort value and as its display text, ordering through OverridenServerAddressComparator.
 */
package unnamed;

import java.util.Comparator;

final class OverridenServerAddressColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "overridenServerAddress";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return device.getAddressWithPort();
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        return device.getAddressWithPort();
    }

    @Override
    public final Comparator getComparator(String item) {
        return new OverridenServerAddressComparator(this);
    }

    OverridenServerAddressColumn() {
    }
}
