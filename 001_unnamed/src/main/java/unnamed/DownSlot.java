/*
 * Holds the airSync down slot length in microseconds, in "radio.1.airsync.slot.down", defaulting
 * to "0". It is shown only while both airSync and timing override are set. It mirrors the up slot
 * setting, including its range.
 */
package unnamed;

public final class DownSlot extends ConfigSetting {
    public DownSlot() {
        key = "p_radio.1.airsync.slot.down";
    }

    @Override
    public final String getTitle()           { return "Down Slot, microsec"; }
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
        // Both keys are checked, although only the override key is declared as a dependency.
        return target.isSet("p_radio.1.airsync.status") &&
               target.isSet("p_radio.1.airsync.slot.override");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.slot.down", "0");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.slot.down", v);
    }

    @Override
    public final String validate(String v) {
        // Accepts 500 through 12000, so the default "0" does not pass validation.
        return RadioConfigHelper.validateIntRange(v, 500, 12000);
    }
}
