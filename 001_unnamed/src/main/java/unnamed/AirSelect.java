/*
 * Toggles airSelect frequency hopping through "radio.1.polling_fh", where "1" means on and any
 * other value means off. It is shown only while polling is set on firmware "5.3" or later and is
 * not persisted. Switching it on snapshots the scan list and enables scanning. Switching it off
 * restores that snapshot, or clears and disables the scan list when there is none.
 */
package unnamed;

import java.util.List;

public final class AirSelect extends ConfigSetting {

    public AirSelect() {
        key = "p_radio.1.polling_fh";
    }

    @Override
    public final String getTitle()           { return "airSelect"; }
    @Override
    public final String formatValue(String v)   { return v.equals("0") ? "Disabled" : "Enabled"; }
    @Override
    public final boolean isToggle()   { return true;   }
    @Override
    public final boolean isPersisted()       { return false;  }
    @Override
    public final List getOptions()           { return getBooleanChoices(); }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.polling" }; }
    @Override
    public final boolean isValid() {
        // Only the exact string "1" counts as on, so values such as "2" are treated as off.
        return "1".equals(getValue());
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.polling") &&
               target.firmwareVersion.compareTo("5.3") >= 0;
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.polling_fh", "0");
    }

    private String savedChannels;

    @Override
    public final void setValue(String v) {
        // The snapshot is taken only while airSelect is currently off, so the list in place before
        // enabling survives later edits made while hopping is on.
        if (!isValid()) {
            savedChannels = target.get("wireless.1.scan_list.channels");
        }
        target.put("radio.1.polling_fh", v);
        // isValid re-reads the value just written, so this branch follows the new state.
        if (isValid()) {
            target.put("wireless.1.scan_list.status", "enabled");
        } else {
            // restore FH frequency list if previously set
            if (!RadioConfigHelper.isBlank(savedChannels)) {
                target.put("wireless.1.scan_list.channels", savedChannels);
            } else {
                target.put("wireless.1.scan_list.channels", "");
                target.put("wireless.1.scan_list.status", "disabled");
            }
        }
    }
}
