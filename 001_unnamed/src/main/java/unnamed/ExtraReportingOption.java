package unnamed;

import java.util.List;

public final class ExtraReportingOption extends ConfigSetting {
  public ExtraReportingOption() {
    paramName = "p_wireless.1.addmtikie";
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
    return target.get("wireless.1.addmtikie", "enabled");
  }

  @Override
  public void setValue(String s) {
    target.set("wireless.1.addmtikie", s);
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
  public boolean isBinary() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return RadioSettings.isEnabledValue(getValue());
  }
}
