/*
 * Rebuilds the upgrade page's per-family firmware selectors when the session adds, refreshes or
 * removes a firmware image. An added or refreshed image is passed on so that its family's selector
 * preselects it.
 */
package unnamed;

import java.util.Iterator;

final class FirmwareRowListener extends EmptyListener
{

    FirmwareRowListener(FirmwareUpgradePage page)
    {
        this.page = page;
    }

    public final void onNodeRemoved(int i)
    {
        if (page.firmwareImages == null)
            return;
        for (Iterator iterator = page.firmwareImages.iterator(); iterator.hasNext();)
        {
            Firmware firmware = (Firmware) iterator.next();
            // Only removing an image the page currently lists triggers a rebuild, and nothing is
            // preselected.
            if (firmware.id == i)
            {
                page.refreshFirmwareSelectors(null);
                return;
            }
        }
    }

    public final void onNodeAdded(Node2 node)
    {
        onNodeRefreshed(node, node.index);
    }

    public final void onNodeRefreshed(Node2 node, int id)
    {
        if (node instanceof Firmware)
        {
            page.refreshFirmwareSelectors((Firmware) node);
        }
    }

    private FirmwareUpgradePage page;
}
