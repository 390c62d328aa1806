package unnamed;

import java.util.List;

public final class PasswordAuthOption extends ConfigSetting {

    public PasswordAuthOption() {
        key = "p_sshd.auth.passwd";
    }

    @Override
    public final List getOptions() {
        return getEnabledChoices();
    }

    @Override
    public final String formatValue(String value) {
        return value.equals("enabled") ? "Enabled" : "Disabled";
    }

    @Override
    public final String getValue() {
        return target.getString("sshd.auth.passwd", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("sshd.auth.passwd", value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_sshd.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_sshd.status" };
    }

    @Override
    public final boolean isToggle() {
        return true;
    }

    @Override
    public final boolean isValid() {
        return RadioSettings.isEnabledValue(getValue());
    }

    @Override
    public final String getTitle() {
        return "Password Authentication";
    }
}
