/*
 * Holds the airSync up slot length in microseconds, in "radio.1.airsync.slot.up", defaulting to
 * "0". It is shown only while both airSync and timing override are set, and it depends on the
 * override key.
 */
package unnamed;

public final class UpSlot extends ConfigSetting {
    public UpSlot() {
        key = "p_radio.1.airsync.slot.up";
    }

    @Override
    public final String getTitle()           { return "Up Slot, microsec"; }
    @Override
    public final boolean isEditable()        { return false;   }
    @Override
    public final String[] getDependencies()  {
        return new String[] {
                "p_radio.1.airsync.slot.override"
        };
    }
    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.airsync.status") &&
               target.isSet("p_radio.1.airsync.slot.override");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.slot.up", "0");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.slot.up", v);
    }

    @Override
    public final String validate(String v) {
        // Accepts 500 through 12000 inclusive. Example: "499" is rejected and "12000" is accepted.
        return RadioConfigHelper.validateIntRange(v, 500, 12000);
    }
}
