package unnamed;

import java.util.List;

public final class TelnetServerOption extends ConfigSetting {

    public TelnetServerOption() {
        key = "p_telnetd.status";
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
        return target.getString("telnetd.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("telnetd.status", value);
    }

    @Override
    public final boolean isVisible() {
        return true;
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
        return "Telnet Server";
    }
}
