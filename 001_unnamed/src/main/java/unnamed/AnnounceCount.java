/*
 * Holds the airSelect announce count in "radio.1.polling_fh_announce_cnt", defaulting to "30". It
 * is shown only while airSelect is set and depends on that key.
 */
package unnamed;

public final class AnnounceCount extends ConfigSetting {

    public AnnounceCount() {
        key = "p_radio.1.polling_fh_announce_cnt";
    }

    @Override
    public final String getTitle()           { return "Announce Count"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.polling_fh");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.polling_fh_announce_cnt", "30");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.polling_fh_announce_cnt", v);
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_radio.1.polling_fh" };
    }

    @Override
    public final String validate(String v) {
        // "0" and null bypass the range check. Example: "0" is accepted, "9" is rejected, "10" and
        // "65535" are accepted.
        return  v == null || "0".equals(v) ? null
            : RadioConfigHelper.validateIntRange(v, 10, 65535) ;
    }
}
