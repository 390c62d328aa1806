package unnamed;

import java.util.List;

public final class DiscoverySetting1 extends ConfigSetting {

    public DiscoverySetting1() {
        key = "p_discovery.status";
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
        return target.getString("discovery.status", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("discovery.status", value);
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
        return "Device Discovery";
    }
}
