/*
 * Presents wireless.1.addmtikie as an enabled/disabled toggle titled Extra Reporting. It is always
 * visible and reads as enabled when the entry is absent.
 */
package unnamed;

import java.util.List;

public final class ExtraReportingOption extends ConfigSetting {
  public ExtraReportingOption() {
    key = "p_wireless.1.addmtikie";
  }

  @Override
  public List getOptions() {
    return getEnabledChoices();
  }

  @Override
  public String formatValue(String s) {
    // Only the exact string "enabled" is labelled Enabled; every other stored value, including
    // unexpected ones, shows as Disabled.
    if (s.equals("enabled")) {
      return "Enabled";
    }
    return "Disabled";
  }

  @Override
  public String getValue() {
    return target.getString("wireless.1.addmtikie", "enabled");
  }

  @Override
  public void setValue(String s) {
    target.put("wireless.1.addmtikie", s);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "Extra Reporting";
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public boolean isValid() {
    // Validity follows whether the current stored value counts as enabled according to
    // RadioSettings.isEnabledValue.
    return RadioSettings.isEnabledValue(getValue());
  }
}
