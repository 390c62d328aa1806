/*
 * Defines the "memTotal" table column. It reads HardwareItem.memTotal as the raw value, shows it
 * in KB, and sorts rows with a new MemTotalComparator.
 */
package unnamed;

import java.util.Comparator;

final class MemTotalColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "memTotal";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((HardwareItem) o).memTotal;
    }
    
    @Override
    public final String getDisplayValue(final Object o)
    {
        final int memTotal;
        if ((memTotal = ((HardwareItem) o).memTotal) == 0)
        {
            return "";
        }
        // Integer division by 1024, for example 2048000 shows as "2000 KB". A zero value shows as
        // empty text.
        return String.valueOf(memTotal / 1024) + " KB";
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new MemTotalComparator(this);
    }
}
