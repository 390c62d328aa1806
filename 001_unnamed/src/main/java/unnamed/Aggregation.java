/*
 * Exposes the radio's aggregation switch as a toggle that reads and writes "radio.1.ampdu.status"
 * on the shared target, defaulting to "enabled" when the key is absent. The aggregation bytes and
 * frames settings name its "p_" key as their dependency and appear only while it is set.
 */
package unnamed;

import java.util.List;

public final class Aggregation extends ConfigSetting {

    public Aggregation() {
        key = "p_radio.1.ampdu.status";
    }

    @Override
    public final String getTitle()           { return "Aggregation"; }
    @Override
    public final String formatValue(String v)   { return v.equals("enabled") ? "Enabled" : "Disabled"; }
    @Override
    public final boolean isToggle()   { return true;   }
    @Override
    public final List getOptions()           { return getEnabledChoices(); }

    @Override
    public final boolean isVisible() {
        // Hidden on targets without aggregation capability, whatever the stored status.
        return target.isAggregationCapable();
    }

    @Override
    public final boolean isValid() {
        return RadioSettings.isEnabledValue(getValue());
    }


    @Override
    public final String getValue() {
        return target.getString("radio.1.ampdu.status", "enabled");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.ampdu.status", v);
    }
}
