/*
 * Holds the airSelect hop interval in milliseconds, in "radio.1.polling_fh_time", defaulting to
 * "3000". It is shown only while airSelect is set and depends on that key.
 */
package unnamed;

public final class HopInterval extends ConfigSetting {

    public HopInterval() {
        key = "p_radio.1.polling_fh_time";
    }

    @Override
    public final String getTitle()           { return "Hop Interval, ms"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.polling_fh" }; }
    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.polling_fh");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.polling_fh_time", "3000");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.polling_fh_time", v);
    }

    @Override
    public final String validate(String v) {
        // "0" and null skip the range check. Example: "0" is accepted, "299" is rejected, "300" is
        // accepted.
        return v == null || "0".equals(v) ? null
                : RadioConfigHelper.validateIntRange(v, 300, 65535);
    }
}
