/*
 * Toggles airSync through "radio.1.airsync.status", defaulting to "disabled" and not persisted. It
 * appears only while polling is set on a polling-capable target that has GPS, on firmware "5.4" or
 * later. Its validation forbids enabling it while airSelect is on, which ties it to the polling
 * and polling_fh keys it lists as dependencies.
 */
package unnamed;

import java.util.List;

public final class AirSync extends ConfigSetting {

    public AirSync() {
        key = "p_radio.1.airsync.status";
    }

    @Override
    public final String getTitle()           { return "airSync"; }
    @Override
    public final String formatValue(String v)   { return v.equals("enabled") ? "Enabled" : "Disabled"; }
    @Override
    public final boolean isToggle()   { return true;  }
    @Override
    public final boolean isPersisted()       { return false; }
    @Override
    public final List getOptions()           { return getEnabledChoices(); }
    @Override
    public final String[] getDependencies()  {
        return new String[] {
            "p_radio.1.polling",
            "p_radio.1.polling_fh"
        };
    }

    @Override
    public final boolean isValid() {
        return RadioSettings.isEnabledValue(getValue());
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.polling") &&
               target.isPollingCapable() &&
               target.hasGpsFeature() &&
               target.firmwareVersion.compareTo("5.4") >= 0;
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.status", "disabled");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.status", v);
    }

    @Override
    public final String validate(String v) {
        // Example: enabling while "p_radio.1.polling_fh" is set returns the message. Any disabling
        // value, or enabling with airSelect off, returns null, meaning accepted.
        if (RadioSettings.isEnabledValue(v) && target.isSet("p_radio.1.polling_fh")) {
            return "Please disable airSelect if you want to use airSync.";
        } else {
            return null;
        }
    }
}
