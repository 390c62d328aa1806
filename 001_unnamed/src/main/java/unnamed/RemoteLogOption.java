package unnamed;

import java.util.List;

public final class RemoteLogOption extends ConfigSetting {

    public RemoteLogOption() {
        key = "p_syslog.remote.status";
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
        return target.getString("syslog.remote.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("syslog.remote.status", value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_syslog.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_syslog.status" };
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
        return "Remote Log";
    }
}
