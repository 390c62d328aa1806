/*
 * Defines the "platform" table column. It reads the HardwareItem platform string as its value and
 * sorts rows with a new PlatformComparator.
 */
package unnamed;

import java.util.Comparator;

final class PlatformColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "platform";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((HardwareItem) o).platform;
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new PlatformComparator(this);
    }
}
