/*
 * Provides a toggle for the system.button.reset entry that reads as enabled when the entry is
 * unset.
 */
package unnamed;

import java.util.List;

/**
 * Specifies whether to enable reset button.
 */
public final class ResetButtonOption extends ConfigSetting {
    
    public ResetButtonOption() {
        this.key = "p_" + "system.button.reset";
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
        // Any other value, including disabled, is displayed as Disabled.
        if(value.equals("enabled")) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    @Override
    public final String getValue() {
        return target.getString("system.button.reset", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("system.button.reset", value);
    }

    @Override
    public final String validate(String value) {
        // There is no check here, so any string is accepted.
        return null;
    }

    @Override
    public final boolean isVisible() {
        // The setting is hidden unless the target reports support; getValue and setValue still
        // work while it is hidden.
        return target.isSupported();
    }

    @Override
    public final String getTitle() {
        return "Enable Reset Button";
    }
}
