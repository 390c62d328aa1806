package unnamed;

import java.util.List;

public final class RtsStatusOption extends ConfigSetting {

  public RtsStatusOption() {
    paramName = "p_radio.1.rts.status";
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
    String value = target.get("radio.1.rts", "");
    if (!RadioConfigHelper.isBlank(value) && !"off".equals(value)) {
      return "enabled";
    }
    return "disabled";
  }

  @Override
  public void setValue(String s) {
    if ("enabled".equals(s)) {
      target.set("radio.1.rts", "2346");
    } else {
      target.remove("radio.1.rts");
    }
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "RTS Threshold";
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
