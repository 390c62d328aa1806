/*
 * Column keyed lastContactTime whose value is the device age and whose text is that age formatted
 * as a duration followed by " ago".
 */
package unnamed;

import java.util.Comparator;

final class LastContactTimeColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "lastContactTime";
    }

    @Override
    public final Object getValue(Object item) {
        Device device = (Device) item;
        return device.getAge();
    }

    @Override
    public final String getDisplayValue(Object item) {
        Device device = (Device) item;
        // Unreachable devices, devices with a lastSeenTime of -1 and devices whose age equals
        // TimeUtils.currentDay all show an empty cell.
        if (!device.isStatusReachable()) {
            return "";
        }
        if (device.lastSeenTime == -1) {
            return "";
        }
        int age = device.getAge();
        if (age == TimeUtils.currentDay) {
            return "";
        }
        return new StringBuilder(String.valueOf(NumberFormats.formatDuration(age))).append(" ago").toString();
    }

    @Override
    public final boolean isAvailable(Object item) {
        // The column counts as available only for devices that are online or offline.
        return ((Device) item).isOnlineOrOffline();
    }

    @Override
    public final Comparator getComparator(String module) {
        return new LastContactTimeComparator(this);
    }
}
