/*
 * Table column that shows a device's alert counter, as an Integer value for sorting and as decimal
 * text for display, with AlertsComparator for ordering.
 */
package unnamed;

import java.util.Comparator;

final class AlertsColumn extends BaseColumn {
    @Override
    public final String getId() {
        return DeviceFieldRegistry.numNewAlertsField.key;
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return Integer.valueOf(device.alerts);
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        return String.valueOf(device.alerts);
    }

    @Override
    public final Comparator getComparator(String item) {
        return new AlertsComparator(this);
    }

    @Override
    public final boolean isAvailable(Object value) {
        Device device = (Device) value;
        return device.isOnlineOrOffline();
    }

    AlertsColumn() {
    }
}
