/*
 * Reports memory usage as a whole percentage, derived from the row's total memory and from the
 * device's free-memory column chosen by key. The row object must be both a HardwareItem and a
 * Device. isAvailable applies the same conditions that getValue checks before computing.
 */
package unnamed;

import java.util.Comparator;

public final class MemUsageColumn extends BaseColumn {
    private String key;

    public MemUsageColumn(String key) {
        this.key = key;
    }

    @Override
    public final String getId() {
        return "memUsage~" + key;
    }

    @Override
    public final Object getValue(Object object) {
        float totalMemory = ((HardwareItem) object).getMemTotal() / 1024;
        Column3 freeMemoryColumn = ((Device) object)
                .getColumn(DeviceFieldRegistry.freeMemoryField.key + '~' + key);
        Integer result = null;
        if (totalMemory > 0 && freeMemoryColumn != null &&
                freeMemoryColumn.isAvailable(object)) {
            int freeMemory = (Integer) freeMemoryColumn
                    .getValue(object);
            // Example: totalMemory 2048 and freeMemory 512 give 100 - 25 = 75; the int cast
            // truncates, so 74.9 becomes 74.
            result = (int)
                    (100.0f - (float) freeMemory / totalMemory * 100.0f);
        }
        return result;
    }

    @Override
    public final String getDisplayValue(Object object) {
        Integer val = (Integer) getValue(object);
        // A missing value shows as an empty string, otherwise as text such as "75 %".
        return val != null ? val.toString() + " %" : "";
    }

    @Override
    public final Comparator getComparator(String locale) {
        return new MemUsageComparator(this);
    }

    @Override
    public final boolean isAvailable(Object object) {
        Column3 freeMemoryColumn = ((Device) object)
                .getColumn(DeviceFieldRegistry.freeMemoryField.key + '~' + key);
        return ((HardwareItem) object).getMemTotal() > 0 && freeMemoryColumn != null &&
                freeMemoryColumn.isAvailable(object);
    }
}
