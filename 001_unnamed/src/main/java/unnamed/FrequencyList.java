/*
 * Edits the airSelect hopping channel list in "wireless.1.scan_list.channels". The same key is
 * saved and restored by the airSelect and airMAX settings. It is shown on polling-capable targets
 * while airSelect is set, with options supplied by the channel helper.
 */
package unnamed;

import java.util.List;

public final class FrequencyList extends ConfigSetting {

    public FrequencyList() {
        key = "p_radio.1.scan_list.channels";
    }

    @Override
    public final String getTitle()           { return "Frequency List, MHz"; }

    @Override
    public final String[] getDependencies()  {
        // These keys are the ones that change which channels are valid, so the list is refreshed
        // whenever any of them changes.
        return new String[] {
            "p_radio.1.polling_fh",
            "p_radio.1.bandwidth",
            "p_radio.1.chanshift"
        };
    }

    @Override
    public final boolean isVisible() {
        return target.isPollingCapable() &&
               target.isSet("p_radio.1.polling_fh");
    }

    @Override
    public final String getValue() {
        return target.getString("wireless.1.scan_list.channels", "");
    }

    @Override
    public final void setValue(String v) {
        // A null argument is stored as an empty string, so reads never return a null written
        // through this method.
        target.put("wireless.1.scan_list.channels", v != null ? v : "");
    }

    @Override
    public final String validate(String v) {
        // An empty list is rejected only while airSelect is set; with it off, a blank list is
        // accepted.
        if (RadioConfigHelper.isBlank(v) && target.isSet("p_radio.1.polling_fh")) {
            return "Please select at least one frequency.";
        } else {
            return null;
        }
    }

    @Override
    public final List getOptions() {
        return RadioConfigHelper.getChannelOptions(target);
    }
}
