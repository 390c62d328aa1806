/*
 * Defines the "status" table column for Device objects. It returns the status number as the value,
 * its statusLabels entry as the text, and sorts rows with StatusComparator.
 */
package unnamed;

import java.util.Comparator;

final class StatusColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "status";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((Device) o).status;
    }
    
    @Override
    public final String getDisplayValue(final Object o)
    {
        // Status indexes the label array directly, for example 2 shows "online"; a value outside 0
        // to 5 throws.
        return HardwareItem.statusLabels[((Device) o).status];
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new StatusComparator(this);
    }
}
