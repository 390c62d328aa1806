package unnamed;

import java.util.List;

public final class AirSync extends ConfigSetting {

    public AirSync() {
        key = "p_radio.1.airsync.status";
    }

    @Override
    public final String getTitle()           { return "airSync"; }
    @Override
    public final String getLabel(String v)   { return v.equals("enabled") ? "Enabled" : "Disabled"; }
    @Override
    public final boolean isOptionSetting()   { return true;  }
    @Override
    public final boolean isPersisted()       { return false; }
    @Override
    public final List getOptions()           { return enabledOptions(); }
    @Override
    public final String[] getDependencies()  {
        return new String[] {
            "p_radio.1.polling",
            "p_radio.1.polling_fh"
        };
    }

    @Override
    public final boolean isEnabledValue() {
        return DeviceConfig.isOn(getValue());
    }

    @Override
    public final boolean isApplicable() {
        return target.isSet("p_radio.1.polling") &&
               target.isPollingCapable() &&
               target.isAirSyncCapable() &&
               target.firmwareVersion.compareTo("5.4") >= 0;
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.status", "disabled");
    }

    @Override
    public final void setValue(String v) {
        target.putString("radio.1.airsync.status", v);
    }

    @Override
    public final String validate(String v) {
        if (DeviceConfig.isOn(v) && target.isSet("p_radio.1.polling_fh")) {
            return "Please disable airSelect if you want to use airSync.";
        } else {
            return null;
        }
    }
}
