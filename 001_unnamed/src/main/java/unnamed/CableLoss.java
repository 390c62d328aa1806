/*
 * Reports cable loss in dB from "radio.1.cable.loss" as a non-persisted value. It is treated as
 * zero whenever the target has an antenna table.
 */
package unnamed;

public final class CableLoss extends ConfigSetting {

    public CableLoss() {
        key = "p_radio.1.cable.loss";
    }
    @Override
    public final String getTitle()        { return "Cable Loss, dB"; }
    @Override
    public final boolean isEditable()     { return false; }
    /**
     * isVisible and isHidden both return the negation of hasAntennaTable, so the two always agree.
     */
    @Override
    public final boolean isVisible()   { return !target.hasAntennaTable(); }
    @Override
    public final boolean isHidden()       { return !target.hasAntennaTable(); }
    @Override
    public final boolean isPersisted()    { return false; }

    @Override
    public final String getValue() {
        // With an antenna table the stored loss is ignored and "0" is returned.
        return String.valueOf( target.hasAntennaTable() ? 0
            : target.readInt("radio.1.cable.loss", 0) );
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.cable.loss", v);
    }

    @Override
    public final String validate(String v) {
        return RadioConfigHelper.validateIntRange(v, 0, 40);
    }
}
