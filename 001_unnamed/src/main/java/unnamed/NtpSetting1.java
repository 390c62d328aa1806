package unnamed;

import java.util.List;

public final class NtpSetting1 extends ConfigSetting {

    public NtpSetting1() {
        key = "p_ntpclient.status";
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
        return target.getString("ntpclient.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("ntpclient.status", value);
        target.put("ntpclient.1.status", value);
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
        return "NTP Client";
    }
}
