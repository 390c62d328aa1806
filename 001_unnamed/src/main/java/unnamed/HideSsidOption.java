package unnamed;

import java.util.List;

public final class HideSsidOption extends ConfigSetting {
  public HideSsidOption() {
    paramName = "p_wireless.1.hide_ssid";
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
  public boolean isBinary() {
    return true;
  }

  @Override
  public String getValue() {
    return target.get("wireless.1.hide_ssid", "disabled");
  }

  @Override
  public void setValue(String s) {
    target.set("wireless.1.hide_ssid", s);
  }

  @Override
  public boolean isVisible() {
    return target.isAccessPoint();
  }

  @Override
  public String[] dependencies() {
    return new String[] {"p_wirelesss.1.wmode"};
  }

  @Override
  public String getTitle() {
    return "Hide SSID";
  }
}
