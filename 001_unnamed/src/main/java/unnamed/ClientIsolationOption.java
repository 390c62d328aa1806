package unnamed;

import java.util.List;

public final class ClientIsolationOption extends ConfigSetting {

    public ClientIsolationOption() {
        key = "p_wireless.1.l2_isolation";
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
        return target.getString("wireless.1.l2_isolation", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("wireless.1.l2_isolation", value);
    }

    @Override
    public final boolean isVisible() {
        return target.isNotManagedMode();
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_wirelesss.1.wmode" };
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
        return "Client Isolation";
    }
}
