/*
 * Holds the airSync port in "radio.1.airsync.port", shown only while airSync is set. Reads fall
 * back to "64250", and writes are checked to lie within 1 through 65535.
 */
package unnamed;

public final class AirSyncPort extends ConfigSetting {

    public AirSyncPort() {
        key = "p_radio.1.airsync.port";
    }

    @Override
    public final String getTitle()           { return "Port"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.airsync.status" }; }
    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.airsync.status");
    }

    @Override
    public final String getValue() {
        String value = target.getString("radio.1.airsync.port", "64250");
        // The extra blank check also maps a stored blank value, not only a missing key, to 64250.
        return RadioConfigHelper.isBlank(value) ? "64250" : value;
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.port", v);
    }

    @Override
    public final String validate(String v) {
        return RadioConfigHelper.validateIntRange(v, 1, 65535);
    }
}
