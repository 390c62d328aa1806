/*
 * Provides an enabled/disabled toggle for the second user account that defaults to disabled;
 * ReadOnlyAccountName and ReadOnlyAccountPassword are shown only while its key is set.
 */
package unnamed;

import java.util.List;

/**
 * Specifies whether read-only account is enabled or not.
 */
public final class ReadOnlyAccountStatus extends ConfigSetting {
  
    public ReadOnlyAccountStatus() {
        this.key = "p_" + "users.2.status";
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
        // Any value other than enabled is shown as Disabled.
        if(value.equals("enabled")) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    @Override
    public final String getValue() {
        return target.getString("users.2.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        // Besides the status, makes sure uid, gid and shell entries exist. Each keeps its current
        // value or gets 100, 100 or /bin/false.
        target.put("users.2.status", value);
        target.put("users.2.uid", target.getString("users.2.uid", "100"));
        target.put("users.2.gid", target.getString("users.2.gid", "100"));
        target.put("users.2.shell", target.getString("users.2.shell", "/bin/false"));
    }

    @Override
    public final String validate(String value) {
        return null;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /**
     * Overrides ConfigSetting.
     */
    @Override
    public final boolean isValid() {
        // True only when the stored value counts as enabled to RadioSettings.
        return RadioSettings.isEnabledValue(getValue());
    }

    @Override
    public final String getTitle() {
        return "Read-Only Account";
    }
}
