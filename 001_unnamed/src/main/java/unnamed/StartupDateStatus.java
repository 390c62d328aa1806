/*
 * Provides an enabled/disabled toggle stored as system.date.status that defaults to disabled;
 * StartupDateSetting is visible only while this key is set.
 */
package unnamed;

import java.util.List;

public final class StartupDateStatus extends ConfigSetting {
  
  public StartupDateStatus() {
      this.key = "p_" + "system.date.status";
  }

  @Override
  public final boolean isToggle() {
      return true;
  }

  @Override
  public final List getOptions() {
      return getEnabledChoices();
  }

  @Override
  public final String formatValue(String value) {
      // Any value other than enabled is displayed as Disabled.
      if(value.equals("enabled")) {
          return "Enabled";
      } else {
          return "Disabled";
      }
  }

  @Override
  public final String getValue() {
      return target.getString("system.date.status", "disabled");
  }

  @Override
  public final void setValue(String value) {
      target.put("system.date.status", value);
  }

  @Override
  public final String validate(String value) {
      return null;
  }

  @Override
  public final boolean isVisible() {
      return true;
  }

  /**
   * Overrides ConfigSetting.
   */
  @Override
  public final boolean isValid() {
      // Valid only when the stored value counts as enabled, so a disabled status reports invalid.
      return RadioSettings.isEnabledValue(getValue());
  }

  @Override
  public final String getTitle() {
      return "Startup Date";
  }
}
