/*
 * Presents netconf.2.allmulti as an enabled/disabled toggle titled Multicast Data. It is always
 * visible.
 */
package unnamed;

import java.util.List;

public final class MulticastDataOption extends ConfigSetting {
  public MulticastDataOption() {
    key = "p_netconf.2.allmulti";
  }

  @Override
  public List getOptions() {
    return getEnabledChoices();
  }

  @Override
  public String formatValue(String s) {
    if (s.equals("enabled")) {
      return "Enabled";
    }
    return "Disabled";
  }

  @Override
  public String getValue() {
    // When the entry is absent, the value defaults to enabled on frequency-based targets and to
    // disabled on all others.
    if (target.isFrequencyBased()) {
      return target.getString("netconf.2.allmulti", "enabled");
    }
    return target.getString("netconf.2.allmulti", "disabled");
  }

  @Override
  public void setValue(String s) {
    target.put("netconf.2.allmulti", s);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "Multicast Data";
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public boolean isValid() {
    // Validity follows whether the current value counts as enabled according to
    // RadioSettings.isEnabledValue.
    return RadioSettings.isEnabledValue(getValue());
  }
}
