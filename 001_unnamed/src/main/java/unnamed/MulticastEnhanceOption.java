package unnamed;

import java.util.List;

public final class MulticastEnhanceOption extends ConfigSetting {
  public MulticastEnhanceOption() {
    paramName = "p_wireless.1.mcast.enhance";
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

    String value = target.get("wireless.1.mcast.enhance", "2");
    if ("0".equals(value)) return "disabled";
    return "enabled";
  }

  @Override
  public void setValue(String s) {
    target.set("wireless.1.mcast.enhance", "enabled".equals(s) ? "2" : "0");
  }

  @Override
  public boolean isVisible() {

    boolean supportedModel = target.isAccessPoint() && target.version.compareTo("5.5.2") >= 0;
    return supportedModel;
  }

  @Override
  public String getTitle() {
    return "Multicast Enhancement";
  }

  @Override
  public boolean isBinary() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return RadioSettings.isEnabledValue(getValue());
  }

  @Override
  public boolean isExported() {
    return false;
  }
}
