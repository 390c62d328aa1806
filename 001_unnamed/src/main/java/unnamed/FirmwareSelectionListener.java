/*
 * Handles a change in one family's firmware selector. Picking the upload entry opens the upload
 * flow. Picking an image writes its id into every device task of that family.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class FirmwareSelectionListener
    implements EventListener2
{

    FirmwareSelectionListener(FirmwareUpgradePage page, String family)
    {
        this.page = page;
        this.family = family;
    }

    public final void actionPerformed(GenericEvent event)
    {
        ComboBox cb = (ComboBox)event.source;
        if (cb.hasSelection() && (cb.getSelected().value instanceof TextLabel2))
        {
            TextLabel2 textLabel = (TextLabel2)cb.getSelected().value;
            // The selection is cleared so the upload entry never stays chosen, and the devices
            // keep their previous firmware ids.
            cb.setSelected((ComboItem)null);
            if (textLabel.getText().equals("upload"))
            {
                MainWindow.getInstance().addFirmware(page.session.getNodeStore());
            }
            return;
        }

        if (cb.getSelected() != null && (cb.getSelected().value instanceof Firmware))
        {
            Firmware firmware = (Firmware) cb.getSelected().value;
            int firmwId = firmware.id;
            // devicesByFamily maps this selector's family key to its list of device tasks.
            for (Iterator iterator1 = ((List) page.devicesByFamily.get(family)).iterator(); iterator1.hasNext();)
            {
                FirmwareDeviceTask dev = (FirmwareDeviceTask) iterator1.next();
                dev.firmwareId = firmwId;
            }

        }

    }

    private String family;
    private FirmwareUpgradePage page;
}
