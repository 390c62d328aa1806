/*
 * Controls the airMAX polling toggle and keeps airSelect and airSync consistent with it. When the
 * device reports the airMAX capability bit, the value is forced to "enabled", writes are ignored
 * and the setting is hidden. Otherwise setValue writes "radio.1.polling" and then reacts to the
 * new value. Turning polling off clears airSelect, copies the off value into airSync and restores
 * any channel list saved earlier. Turning it on snapshots the current channel list into
 * savedChannels.
 */
package unnamed;

import java.util.List;

public final class AirMaxSetting extends ConfigSetting {

    public AirMaxSetting() {
        key = "p_radio.1.polling";
    }

    @Override
    public final String getTitle()           { return "airMAX"; }
    @Override
    public final String formatValue(String v)   { return v.equals("enabled") ? "Enabled" : "Disabled"; }
    @Override
    public final boolean isToggle()   { return true; }
    @Override
    public final List getOptions()           { return getEnabledChoices(); }

    @Override
    public final boolean isValid()    { return RadioSettings.isEnabledValue(getValue()); }

    @Override
    public final boolean isHidden()          { return !hasAirMaxCaps(); }

    @Override
    public final boolean isVisible() {
        return target.isPollingCapable()
                && target.isAggregationCapable()
                && !ProductCatalog.isAirGateway(target.platform)
                && !ProductCatalog.isFiberStation(target.platform);
    }

    @Override
    public final String getValue() {
        // Capable devices always report "enabled", whatever "radio.1.polling" holds.
        if (hasAirMaxCaps()) return "enabled";
        else return target.getString("radio.1.polling", "disabled");
    }

    /**
     * The scan list as it was when polling was last enabled through this instance. It is null
     * until then and is read back only when polling is switched off while airSelect is "1".
     */
    private String savedChannels;

    @Override
    public final void setValue(String v) {
        if (!hasAirMaxCaps()) {
            target.put("radio.1.polling", v);
            // Runs after the put, so the getValue call inside sees the value just written.
            setAirSelectOff(this, v);
        }
    }

    private void setAirSelectOff(AirMaxSetting self, String pollingValue) {
        // getValue re-reads the target here, so the branch follows the stored polling state rather
        // than the argument.
        if (!RadioSettings.isEnabledValue(self.getValue())) {
            // restore FH frequency list if previously set
            if (target.getString("radio.1.polling_fh", "0").equals("1")) {
                if (!RadioConfigHelper.isBlank(savedChannels))
                    target.put("wireless.1.scan_list.channels", savedChannels);
            }
            // turn off airSelect
            target.put("radio.1.polling_fh", "0");
            // Copies the disabling value into airSync, so turning polling off also turns airSync
            // off.
            target.put("radio.1.airsync.status", pollingValue);
        } else {
            // Snapshot taken each time polling is set to an enabled value, for restoration when
            // polling is later turned off.
            savedChannels = target.get("wireless.1.scan_list.channels");
        }
    }

    private boolean hasAirMaxCaps() {
        long caps = target.getLong("$radio1_caps", 0L);
        // capability bit moved with firmware 7
        boolean isFirmware7 = target.firmwareVersion.compareTo("7") >= 0;
        // Example: with caps 2048, firmware "6.1" gives true, but firmware "7.0" tests 2048 & 2 =
        // 0 and gives false.
        long airMaxCap = isFirmware7 ? 2 : 2048;
        return (caps & airMaxCap) != 0;
    }
}
