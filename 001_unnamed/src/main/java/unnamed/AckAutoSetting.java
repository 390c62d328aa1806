/*
 * Shows the device's automatic ack-distance flag as a read-only Enabled/Disabled choice. The value
 * is stored under radio.1.ack.auto and defaults to disabled. The key it registers,
 * p_radio.1.ack.auto, is the one AckDistanceSetting checks to decide whether its manual distance
 * field is visible.
 */
package unnamed;

import java.util.List;

public final class AckAutoSetting
        extends ConfigSetting {

    public AckAutoSetting() {
        this.key = "p_radio.1.ack.auto";
    }

    @Override
    public final List getOptions() {
        return getEnabledChoices();
    }

    @Override
    public final String formatValue(String value) {
        // Only the exact string "enabled" shows as Enabled; any other stored value, including one
        // in different case, shows as Disabled.
        if (value.equals("enabled")) {
            return "Enabled";
        }
        return "Disabled";
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.ack.auto", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("radio.1.ack.auto", value);
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    public final boolean isValid() {
        // Validation checks the value stored on the target, not a pending input.
        String val = getValue();
        return RadioSettings.isEnabledValue(val);
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Distance Auto Adjust";
    }
}
