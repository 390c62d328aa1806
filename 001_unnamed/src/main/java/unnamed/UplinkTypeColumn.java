/*
 * Defines the "uplinkType" table column. It uses the item's flagBitsA() result as the value, shows
 * the GroupItem.TYPE_NAMES entry at that index, and sorts rows with UplinkTypeComparator.
 */
package unnamed;

import java.util.Comparator;

final class UplinkTypeColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "uplinkType";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((HardwareItem) o).flagBitsA();
    }
    
    @Override
    public final String getDisplayValue(final Object o)
    {
        return GroupItem.TYPE_NAMES[((HardwareItem) o).flagBitsA()];
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new UplinkTypeComparator(this);
    }
}
