package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Handles apply radio frequency list.
 */
final class ApplyFrequencyListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a frequency list dialog.
     */
    private FrequencyListDialog dialog;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the ApplyFrequencyListener class.
     * 
     * @param dialog Frequency list dialog.
     */
    ApplyFrequencyListener(FrequencyListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Applies the frequency values.
     * 
     * @param e The event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        FrequencyListDialog d;
        // A read-only panel shows an error and leaves the dialog open, and nothing is applied.
        if ((d = this.dialog).bandSettings.readOnly) {
            Dialog.showError("Panel is not editable", d);
        } else {
            List selectedChannelList = new ArrayList();
            Iterator keys = d.selectedChannels.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                Checkbox item = (Checkbox) d.selectedChannels.get(key);
                if (item.isChecked()) {
                    selectedChannelList.add(key);
                }
            }

            // HashMap order is unspecified, so the keys are sorted to give a stable list. They are
            // strings, so they sort by character, not by number: "5745" comes before "900".
            Collections.sort(selectedChannelList);
            String listValue = RadioConfigHelper.joinCommaList(selectedChannelList);
            // Only checked channels are in the list. The dialog closes only after the value is
            // applied.
            d.bandSettings.applyValue(d.context, listValue, d.settings);
            d.close();
        }

    }

    //#end_region Public Method

}
