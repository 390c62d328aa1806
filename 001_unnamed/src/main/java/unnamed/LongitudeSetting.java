package unnamed;

/*
 * The longitude is taken from the top-left position of the item while
 * the item is locked. It is not persisted into the config file.
 */
public final class LongitudeSetting extends ConfigSetting {
  public LongitudeSetting() {
      // The setting key carries the p_ prefix, but the value itself is stored under
      // system.longitude.
      this.key = "p_" + "system.longitude";
  }

  @Override
  public final void setup() {
      // Runs only while loaded and locked. The stored value is replaced when it differs from the
      // top-left longitude by more than 0.0001. For example, 120.0000 against 120.00005 is kept.
      if (this.target.isLoaded() && this.target.device.isLocked()) {
          float longitude = Float.valueOf(this.target.getString("system.longitude", "0")).floatValue();
          float val = target.device.getTopLeft().longitude;
          // Our precision is four digits for longitude and latitude.
          if (Math.abs(val - longitude) > 0.0001) {
              this.target.put("system.longitude", String.valueOf(val));
          }
      }
  }

  @Override
  public final String getValue() {
      return this.target.getString("system.longitude", "0");
  }

  @Override
  public final void setValue(String value) {
      this.target.put("system.longitude", value);
  }

  /*
   * Validate that the value is within -180 to 180 degrees.
   */
  @Override
  public final String validate(String value) {
      // A blank value is accepted. A null result means no error.
      if (RadioConfigHelper.isBlank(value)) {
          return null;
      }
      return RadioConfigHelper.validateFloatRange(value, -180f, 180f);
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
      return "Longitude";
  }
}
