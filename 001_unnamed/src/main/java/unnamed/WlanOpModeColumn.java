/*
 * Defines the "wlanOpMode" table column. It returns the mode number as the value, its
 * wlanModeLabels entry as the text, and sorts rows with WlanOpModeComparator.
 */
package unnamed;

import java.util.Comparator;

final class WlanOpModeColumn extends BaseColumn
{
    @Override
    public final String getId()
    {
        return "wlanOpMode";
    }
    
    @Override
    public final Object getValue(final Object o)
    {
        return ((HardwareItem) o).wlanOpMode;
    }
    
    @Override
    public final String getDisplayValue(final Object o)
    {
        // The mode indexes wlanModeLabels, for example 3 shows "Access Point"; a mode outside 0 to
        // 6 throws.
        return HardwareItem.wlanModeLabels[((HardwareItem) o).wlanOpMode];
    }
    
    @Override
    public final Comparator getComparator(final String s)
    {
        return new WlanOpModeComparator(this);
    }
}
