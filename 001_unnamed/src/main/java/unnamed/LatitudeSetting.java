package unnamed;

/*
 * The latitude is taken from the top-left position of the item while
 * the item is locked. It is not persisted into the config file.
 */
public final class LatitudeSetting extends ConfigSetting {
    public LatitudeSetting() {
        // The setting key carries the p_ prefix, but the value itself is stored under
        // system.latitude.
        this.key = "p_" + "system.latitude";
    }

    @Override
    public final void setup() {
        // Runs only while loaded and locked. The stored value is replaced when it differs from the
        // top-left latitude by more than 0.0001. For example, 10.0000 against 10.00005 is kept.
        if (target.isLoaded() && target.device.isLocked()) {
            float latitude = Float.valueOf(target.getString("system.latitude", "0")).floatValue();
            float val = target.device.getTopLeft().latitude;
            // Our precision is four digits for longitude and latitude.
            if (Math.abs(val - latitude) > 0.0001) {
                target.put("system.latitude", String.valueOf(val));
            }
        }
    }

    @Override
    public final String getValue() {
        return target.getString("system.latitude", "0");
    }

    @Override
    public final void setValue(String value) {
        target.put("system.latitude", value);
    }

    /*
     * Validate that the value is within -85 to 85 degrees.
     */
    @Override
    public final String validate(String value) {
        // A blank value is accepted. A null result means no error.
        if (RadioConfigHelper.isBlank(value)) {
            return null;
        }
        return RadioConfigHelper.validateFloatRange(value, -85f, 85f);
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isEditable() {  
        return false;
    }
    
    @Override
    public final boolean isPersisted() {
        return false;
    }
    
    @Override
    public final String getTitle() {
        return "Latitude";
    }
}
