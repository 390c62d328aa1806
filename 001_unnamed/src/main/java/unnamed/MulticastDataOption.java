package unnamed;

import java.util.List;

public final class MulticastDataOption extends ConfigSetting {
  public MulticastDataOption() {
    paramName = "p_netconf.2.allmulti";
  }

  @Override
  public List getOptions() {
    return binaryOptions();
  }

  @Override
  public String toDisplay(String s) {
    if (s.equals("enabled")) {
      return "Enabled";
    }
    return "Disabled";
  }

  @Override
  public String getValue() {
    if (target.isFrequencyBased()) {
      return target.get("netconf.2.allmulti", "enabled");
    }
    return target.get("netconf.2.allmulti", "disabled");
  }

  @Override
  public void setValue(String s) {
    target.set("netconf.2.allmulti", s);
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
  public boolean isBinary() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return RadioSettings.isEnabledValue(getValue());
  }
}
