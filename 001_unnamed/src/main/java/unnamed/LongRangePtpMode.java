/*
 * Toggles long-range point-to-point mode through "radio.1.pollingnoack", defaulting to "0". It is
 * shown only while polling is set and uses the boolean choice list.
 */
package unnamed;

import java.util.List;

public final class LongRangePtpMode extends ConfigSetting {

    public LongRangePtpMode() {
        key = "p_radio.1.pollingnoack";
    }

    @Override
    public final String getTitle()           { return "Long Range PtP Link Mode"; }
    /**
     * Only the exact string "0" displays as "Disabled"; every other value displays as "Enabled".
     */
    @Override
    public final String formatValue(String v)   { return v.equals("0") ? "Disabled" : "Enabled"; }
    @Override
    public final boolean isToggle()   { return true;   }
    @Override
    public final List getOptions()           { return getBooleanChoices(); }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.polling" }; }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.polling");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.pollingnoack", "0");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.pollingnoack", v);
    }
}
