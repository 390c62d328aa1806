package unnamed;

import java.util.List;

public final class FrequencyListStatusOption extends ConfigSetting {
  public FrequencyListStatusOption() {
    paramName = "p_wireless.1.scan_list.status";
  }

  @Override
  public boolean isBinary() {
    return true;
  }

  @Override
  public List getOptions() {
    return binaryOptions();
  }

  @Override
  public String getValue() {
    return target.get("wireless.1.scan_list.status", "disabled");
  }

  @Override
  public void setValue(String value) {
    target.set("wireless.1.scan_list.status", value);
  }

  @Override
  public boolean isVisible() {
    return !target.storesChannelNumbers() || target.isStation();
  }

  @Override
  public String getTitle() {
    return "Frequency List";
  }

  @Override
  public boolean isEnabled() {
    return RadioSettings.isEnabledValue(getValue());
  }

  @Override
  public boolean isHidden() {
    return !target.isOptionEnabled("p_radio.1.polling_fh");
  }

  @Override
  public String[] dependencies() {
    return new String[] {"p_radio.1.polling_fh"};
  }
}
