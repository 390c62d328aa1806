/*
 * Reports antenna gain in dBi as a non-persisted value. It is always reported visible but hidden
 * when the target has no antenna table. With device values and a table present, the gain comes
 * from a per-antenna capability array indexed by the stored antenna id. In every other case it
 * comes from "radio.1.antenna.gain".
 */
package unnamed;

public final class AntennaGain extends ConfigSetting {

    public AntennaGain() {
        key = "p_radio.1.antenna.gain";
    }
    @Override
    public final String getTitle()          { return "Antenna Gain, dBi"; }
    @Override
    public final boolean isEditable()     { return false; }
    @Override
    public final boolean isVisible()   { return true; }
    @Override
    public final boolean isHidden()       { return !target.hasAntennaTable(); }
    @Override
    public final boolean isPersisted()    { return false; }

    @Override
    public final String getValue() {
        int result;
        // Without device values the table cannot be consulted, so the configured gain is read
        // directly.
        if (target.deviceValues == null) {
            result = target.readInt("radio.1.antenna.gain", 0);
        } else if (target.hasAntennaTable()) {
            int id = target.readInt("radio.1.antenna.id", 1);
            // antenna ids are 1-based; out-of-range ids fall back to the first entry
            id = id <= target.getInt("$radio1_ant_count", 0) && id > 0 ? id - 1 : 0;
            String name = "$radio1_ant_gain[" + id + "]";
            result = target.getInt(name, 0);
        } else {
            result = target.readInt("radio.1.antenna.gain", 0);
        }
        // The result is always a whole-number string; a missing entry gives "0".
        return String.valueOf(result);
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.antenna.gain", v);
    }

    @Override
    public final String validate(String v) {
        return RadioConfigHelper.validateIntRange(v, 0, 40);
    }
}
