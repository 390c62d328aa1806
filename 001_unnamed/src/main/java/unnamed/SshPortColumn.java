/*
 * Column with id "sshPort" that shows a device's port field, as an Integer for sorting and as
 * decimal text for display, ordering through SshPortComparator.
 */
package unnamed;

import java.util.Comparator;

final class SshPortColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "sshPort";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return Integer.valueOf(device.port);
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        return String.valueOf(device.port);
    }

    @Override
    public final Comparator getComparator(String item) {
        return new SshPortComparator(this);
    }

    SshPortColumn() {
    }
}
