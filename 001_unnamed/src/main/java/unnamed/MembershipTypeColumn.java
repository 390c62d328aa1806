/*
 * Column with id "membershipType" that shows whether a device's membership bit is set, as 0 or 1
 * for sorting and as a role label for display.
 */
package unnamed;

import java.util.Comparator;

final class MembershipTypeColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "membershipType";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return Integer.valueOf(device.getMembershipType());
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        // getMembershipType returns only 0 or 1, so roleLabels needs at least two entries.
        return HardwareItem.roleLabels[device.getMembershipType()];
    }

    @Override
    public final Comparator getComparator(String item) {
        return new MembershipTypeComparator(this);
    }

    MembershipTypeColumn() {
    }
}
