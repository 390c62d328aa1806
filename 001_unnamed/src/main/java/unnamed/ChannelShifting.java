/*
 * Presents channel shifting as an on/off choice over "radio.1.chanshift". It is hidden when the
 * DFS flag helper reports false. Reads collapse any nonzero shift to "1", and writes expand "1"
 * into a band-specific shift.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChannelShifting extends ConfigSetting {

    public ChannelShifting() {
        key = "p_radio.1.chanshift";
    }
    @Override
    public final String getTitle()        { return "Channel Shifting"; }
    @Override
    public final boolean isVisible()   { return true; }
    @Override
    public final boolean isHidden()       { return !RadioConfigHelper.hasDfsFlag(target); }
    @Override
    public final String formatValue(String v) { return v.equals("0") ? "Disabled" : "Enabled"; }
    @Override
    public final List getOptions() {
        List l = new ArrayList();
        l.add(new LvPair("0", "Disable"));
        l.add(new LvPair("1", "Enable"));
        return l;
    }

    @Override
    public final String getValue()        {
        // Example: stored "2" or "5" both read back as "1", so the option list always matches.
        return "0".equals(target.getString("radio.1.chanshift", "0")) ? "0" : "1";
    }

    @Override
    public final void setValue(String v) {
        // "0" is fixed, other values depend on band, but not exposed to user
        String shift = "0";
        if (!v.equals("0")) {
            // Example: enabling on a 5 GHz band stores "2", on any other band "5". Any argument
            // other than "0" counts as enabling.
            shift = RadioConfigHelper.isFiveGhzBand(target) ? "2" : "5";
        }
        target.put("radio.1.chanshift", shift);
    }
}
