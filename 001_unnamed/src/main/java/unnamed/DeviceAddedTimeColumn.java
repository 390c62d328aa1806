/*
 * Defines the "deviceAddedTime" table column. It reads a Device's scan time as the raw value,
 * formats it as text with TimeUtils.DATE_TIME_FORMAT, and sorts rows with a new
 * DeviceAddedTimeComparator.
 */
package unnamed;

import java.util.Comparator;

final class DeviceAddedTimeColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "deviceAddedTime";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((Device) o).getScanTime();
    }
    
    @Override
    public final String getDisplayValue(final Object o)
    {
        return TimeUtils.format(((Device) o).getScanTime(), TimeUtils.DATE_TIME_FORMAT);
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new DeviceAddedTimeComparator(this);
    }
}
