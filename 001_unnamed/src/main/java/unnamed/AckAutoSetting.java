package unnamed;

import java.util.List;

public final class AckAutoSetting
        extends ConfigSetting {

    public AckAutoSetting() {
        this.key = "p_radio.1.ack.auto";
    }

    @Override
    public final List getOptions() {
        return makeOnOffOptions();
    }

    @Override
    public final String getDisplayValue(String value) {
        if (value.equals("enabled")) {
            return "Enabled";
        }
        return "Disabled";
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.ack.auto", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.setString("radio.1.ack.auto", value);
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        String val = getValue();
        return RadioSettings.isEnabled(val);
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Distance Auto Adjust";
    }
}
