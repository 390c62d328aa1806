package unnamed;

import java.util.List;

public final class PwdogSetting1 extends ConfigSetting {

    public PwdogSetting1() {
        key = "p_pwdog.status";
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
        return target.getString("pwdog.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("pwdog.status", value);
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
        return "Ping Watchdog";
    }
}
