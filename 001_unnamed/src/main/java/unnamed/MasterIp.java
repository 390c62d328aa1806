/*
 * Holds the airSync master address in "radio.1.airsync.ip", defaulting to empty. It is shown only
 * while airSync is set and the mode is anything other than "1". Its input is checked by the shared
 * IP address validator.
 */
package unnamed;

public final class MasterIp extends ConfigSetting {

    public MasterIp() {
        key = "p_radio.1.airsync.ip";
    }

    @Override
    public final String getTitle()           { return "Master IP"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.airsync.status", "p_radio.1.airsync.mode"}; }
    @Override
    public final boolean isVisible() {
        // A missing mode defaults to "1" (Master), so the field stays hidden until a non-master
        // mode is stored.
        return target.isSet("p_radio.1.airsync.status") &&
                !"1".equals(target.getString("radio.1.airsync.mode", "1"));
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.ip", "");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.ip", v);
    }

    @Override
    public final String validate(String v) {
        return RadioConfigHelper.validateIpAddress(v);
    }
}
