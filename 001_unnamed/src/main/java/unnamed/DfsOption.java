package unnamed;

import java.util.List;

public final class DfsOption extends ConfigSetting {

    public DfsOption() {
        key = "p_radio.1.dfs.status";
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
        return target.getString("radio.1.dfs.status", "enabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("radio.1.dfs.status", value);
    }

    @Override
    public final boolean isVisible() {
        return RadioConfigHelper.hasDfsFlag(target);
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
        return "DFS";
    }
}
