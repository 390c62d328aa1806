/*
 * Presents wireless.1.hide_ssid as an enabled/disabled toggle that defaults to disabled. It is
 * visible only outside managed mode.
 */
package unnamed;

import java.util.List;

public final class HideSsidOption extends ConfigSetting {
  public HideSsidOption() {
    key = "p_wireless.1.hide_ssid";
  }

  @Override
  public List getOptions() {
    return getEnabledChoices();
  }

  @Override
  public String formatValue(String s) {
    // Only the exact string "enabled" is labelled Enabled; all other values show as Disabled.
    if (s.equals("enabled")) {
      return "Enabled";
    }
    return "Disabled";
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public String getValue() {
    return target.getString("wireless.1.hide_ssid", "disabled");
  }

  @Override
  public void setValue(String s) {
    target.put("wireless.1.hide_ssid", s);
  }

  @Override
  public boolean isVisible() {
    return target.isNotManagedMode();
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_wirelesss.1.wmode"};
  }

  @Override
  public String getTitle() {
    return "Hide SSID";
  }
}
