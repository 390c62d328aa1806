package unnamed;

import java.util.ArrayList;
import java.util.List;

// Channel width: radio.1.chanbw on 5.5+ firmware, the clock select (radio.1.clksel) before
public final class ChannelWidthOption extends ConfigSetting {

    public ChannelWidthOption() {
        key = "p_radio.1.bandwidth";
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_radio.1.ieee_mode" };
    }

    @Override
    public final List getOptions() {
        List lst = new ArrayList();
        lst.add(new LvPair("5", "5 MHz"));
        lst.add(new LvPair("10", "10 MHz"));
        lst.add(new LvPair("20", "20 MHz"));
        if (target.isHtMode() && !target.usesWirelessMode()) {
            lst.add(new LvPair("40", "40 MHz"));
        }
        return lst;
    }

    @Override
    public final String formatValue(String value) {
        return value + " MHz";
    }

    @Override
    public final String getValue() {
        return RadioConfigHelper.getChannelWidth(target);
    }

    @Override
    public final void setValue(String value) {
        if (target.usesChannelBandwidth()) {
            target.put("radio.1.chanbw", value);
        } else {
            target.put("radio.1.clksel", String.valueOf(RadioConfigHelper.channelWidthToIndex(value, target.usesWirelessMode())));
            if (target.usesClockSelect()) {
                target.put("radio.1.chanbw", RadioConfigHelper.sanitizeChanBw(value));
            }
        }
        if (target.isHtMode()) {
            target.put("radio.1.ieee_mode", RadioConfigHelper.buildHtMode(value, target));
        }
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Channel Width";
    }
}
