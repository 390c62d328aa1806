/*
 * Holds the airView TCP port in "airview.tcp_port", defaulting to "18888". It is shown on
 * aggregation-capable targets except those whose platform the product catalog identifies as an air
 * gateway or fiber station.
 */
package unnamed;

public final class AirViewPort extends ConfigSetting {

    public AirViewPort() {
        key = "p_airview.tcp_port";
    }

    @Override
    public final String getTitle()           { return "airView Port"; }
    @Override
    public final boolean isEditable()        { return false;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.airsync.status" }; }
    @Override
    public final boolean isVisible() {
        return target.isAggregationCapable() &&
              !ProductCatalog.isAirGateway(target.platform) &&
              !ProductCatalog.isFiberStation(target.platform);
    }

    @Override
    public final String getValue() {
        return target.getString("airview.tcp_port", "18888");
    }

    @Override
    public final void setValue(String v) {
        target.put("airview.tcp_port", v);
    }

    @Override
    public final String validate(String v) {
        // Any whole number from 1 through 65535 is accepted, and the shared helper's message is
        // returned otherwise.
        return RadioConfigHelper.validateIntRange(v, 1, 65535);
    }
}
