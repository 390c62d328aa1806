package unnamed;

import java.util.List;

public final class DdnsSetting1 extends ConfigSetting {

    public DdnsSetting1() {
        key = "p_ddns.status";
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
        return target.getString("ddns.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("ddns.status", value);
        target.put("ddns.1.status", value);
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
        return "Dynamic DNS";
    }
}
