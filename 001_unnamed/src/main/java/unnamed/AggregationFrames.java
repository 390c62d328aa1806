/*
 * Holds the aggregation frame count in "radio.1.ampdu.frames", defaulting to "32". Like the byte
 * limit, it shows only on aggregation-capable targets while the aggregation status key is set, and
 * it depends on that key.
 */
package unnamed;

public final class AggregationFrames extends ConfigSetting {

    public AggregationFrames() {
        key = "p_radio.1.ampdu.frames";
    }

    @Override
    public final String getTitle()           { return "Aggregation Frames"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.ampdu.status" }; }

    @Override
    public final boolean isVisible() {
        return target.isAggregationCapable() &&
                   target.isSet("p_radio.1.ampdu.status");
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.ampdu.frames", "32");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.ampdu.frames", v);
    }

    @Override
    public final String validate(String v) {
        // Valid range is 0 through 32 inclusive, so the default sits at the upper bound and 33 is
        // rejected.
        return RadioConfigHelper.validateIntRange(v, 0, 32);
    }
}
