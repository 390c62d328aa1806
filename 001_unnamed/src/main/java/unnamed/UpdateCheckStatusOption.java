/*
 * Provides the firmware update check toggle, which defaults to enabled. Its key is
 * p_system.update.check.status, while its value is kept under update.check.status.
 */
package unnamed;

import java.util.List;

/**
 * Specifies whether the firmware update check is enabled or not.
 */
public final class UpdateCheckStatusOption extends ConfigSetting {
    
    public UpdateCheckStatusOption() {
        this.key = "p_" + "system.update.check.status";
    }

    @Override
    public final boolean isToggle() {
        return true;
    }

    @Override
    public final List getOptions() {
        return getEnabledChoices();
    }

    @Override
    public final String formatValue(String value) {
        // Any value other than enabled is displayed as Disabled.
        if(value.equals("enabled")) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    @Override
    public final String getValue() {
        return target.getString("update.check.status", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("update.check.status", value);
    }

    @Override
    public final String validate(String value) {
        return null;
    }

    /**
     * Only applicable to firmware version 7 and later.
     */
    @Override
    public final boolean isVisible() {
        // The version string is compared with 7 character by character, ignoring case. The setting
        // shows for 7.2 or 8 and is hidden for 6.9.
        return target.firmwareVersion.compareToIgnoreCase("7") >= 0 ? true : false;
    }

    @Override
    public final String getTitle() {
        return "Enable Firmware Update Check";
    }
}
