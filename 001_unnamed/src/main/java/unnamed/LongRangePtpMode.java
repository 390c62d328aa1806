package unnamed;

import java.util.List;

public final class LongRangePtpMode extends ConfigSetting {

    public LongRangePtpMode() {
        key = "p_radio.1.pollingnoack";
    }

    @Override
    public final String getTitle()           { return "Long Range PtP Link Mode"; }
    @Override
    public final String getLabel(String v)   { return v.equals("0") ? "Disabled" : "Enabled"; }
    @Override
    public final boolean isOptionSetting()   { return true;   }
    @Override
    public final List getOptions()           { return toggleOptions(); }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.polling" }; }

    @Override
    public final boolean isApplicable() {
        return target.isSet("p_radio.1.polling");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.pollingnoack", "0");
    }

    @Override
    public final void setValue(String v) {
        target.putString("radio.1.pollingnoack", v);
    }
}
