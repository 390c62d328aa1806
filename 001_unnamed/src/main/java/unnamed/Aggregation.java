package unnamed;

import java.util.List;

public final class Aggregation extends ConfigSetting {

    public Aggregation() {
        key = "p_radio.1.ampdu.status";
    }

    @Override
    public final String getTitle()           { return "Aggregation"; }
    @Override
    public final String getLabel(String v)   { return v.equals("enabled") ? "Enabled" : "Disabled"; }
    @Override
    public final boolean isOptionSetting()   { return true;   }
    @Override
    public final List getOptions()           { return enabledOptions(); }

    @Override
    public final boolean isApplicable() {
        return target.isAggregationCapable();
    }

    @Override
    public final boolean isEnabledValue() {
        return DeviceConfig.isOn(getValue());
    }


    @Override
    public final String getValue() {
        return target.getString("radio.1.ampdu.status", "enabled");
    }

    @Override
    public final void setValue(String v) {
        target.putString("radio.1.ampdu.status", v);
    }
}
