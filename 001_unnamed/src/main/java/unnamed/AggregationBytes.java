/*
 * Holds the aggregation byte limit in "radio.1.ampdu.bytes", defaulting to "50000". It shows only
 * on aggregation-capable targets while the aggregation status key is set, and it declares that key
 * as its dependency so it is refreshed when the toggle changes.
 */
package unnamed;

public final class AggregationBytes extends ConfigSetting {

    public AggregationBytes() {
        key = "p_radio.1.ampdu.bytes";
    }

    @Override
    public final String getTitle()           { return "Aggregation Bytes"; }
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
        return target.getString("radio.1.ampdu.bytes", "50000");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.ampdu.bytes", v);
    }

    @Override
    public final String validate(String v) {
        // Accepts whole numbers from 2304 through 65535 through the shared range check, so the
        // default of 50000 passes.
        return RadioConfigHelper.validateIntRange(v, 2304, 65535);
    }
}
