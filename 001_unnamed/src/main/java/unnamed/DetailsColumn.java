/*
 * Column with id "details" whose value is a single summary string per device; it offers no
 * comparator.
 */
package unnamed;

import java.util.Comparator;

final class DetailsColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "details";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        // The result looks like "Mode: <label>, Status: <label>, Alerts:2, MAC:<mac>", with no
        // space after "Alerts:" or "MAC:"; wlanOpMode and status must be valid indexes into the
        // two label arrays.
        StringBuilder sb = new StringBuilder("Mode: ");
        sb.append(HardwareItem.wlanModeLabels[device.wlanOpMode]);
        sb.append(", Status: ");
        sb.append(HardwareItem.statusLabels[device.status]);
        sb.append(", Alerts:");
        sb.append(device.alerts);
        sb.append(", MAC:");
        sb.append(device.mac);
        return sb.toString();
    }

    @Override
    public final Comparator getComparator(String item) {
        return null;
    }

    DetailsColumn() {
    }
}
