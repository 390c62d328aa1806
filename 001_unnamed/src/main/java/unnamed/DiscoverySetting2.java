package unnamed;

import java.util.List;

public final class DiscoverySetting2 extends ConfigSetting {

    public DiscoverySetting2() {
        key = "p_discovery.cdp.status";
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
        return target.getString("discovery.cdp.status", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("discovery.cdp.status", value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_discovery.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_discovery.status" };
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
        return "CDP";
    }
}
