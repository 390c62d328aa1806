/*
 * Supplies the firmware choices for a column. The value field must hold a DeviceManager, and both
 * lists walk its groups in the same order, casting each to Firmware, so names and ids line up by
 * position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FirmwareIdsProvider extends BaseColumn
{
    
    @Override
    public final List getKeys()
    {
        List keys = new ArrayList();
        for( Iterator iter=((DeviceManager)value).getGroups().iterator(); iter.hasNext();)
        {
            Firmware firmware = (Firmware)iter.next();
            keys.add( firmware.getName());
        }
        return keys;
    }

    @Override
    public final List getValues()
    {
        List keys = new ArrayList();
        for( Iterator iter=((DeviceManager)value).getGroups().iterator(); iter.hasNext();)
        {
            Firmware firmware = (Firmware)iter.next();
            keys.add( Integer.valueOf( firmware.id));
        }
        return keys;
    }
}
