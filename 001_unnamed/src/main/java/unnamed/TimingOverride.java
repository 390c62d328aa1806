/*
 * Toggles airSync slot timing override through "radio.1.airsync.slot.override", defaulting to
 * "disabled" and not persisted. It is shown only while airSync is set and the mode is "1". The up
 * and down slot settings appear only while it is set.
 */
package unnamed;

import java.util.List;

public final class TimingOverride extends ConfigSetting {

    public TimingOverride() {
        key = "p_radio.1.airsync.slot.override";
    }

    @Override
    public final String getTitle()           { return "Timing Override"; }
    /**
     * Only the exact string "disabled" displays as "Disabled". Any other value, empty included,
     * displays as "Enabled", whereas isValid depends on the shared enabled-value check.
     */
    @Override
    public final String formatValue(String v)   { return v.equals("disabled") ? "Disabled" : "Enabled"; }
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
            "p_radio.1.airsync.mode"
        };
    }

    @Override
    public final boolean isValid() {
        return RadioSettings.isEnabledValue(getValue());
    }

    @Override
    public final boolean isVisible() {
        // A missing mode counts as "1", so the override is offered by default once airSync is on.
        return target.isSet("p_radio.1.airsync.status") &&
               "1".equals(target.getString("radio.1.airsync.mode", "1"));
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.slot.override", "disabled");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.slot.override", v);
    }
}
