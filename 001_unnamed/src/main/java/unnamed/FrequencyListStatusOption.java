/*
 * Presents wireless.1.scan_list.status as an enabled/disabled toggle that defaults to disabled.
 * FrequencyListOption depends on this key for its visibility and validation.
 */
package unnamed;

import java.util.List;

public final class FrequencyListStatusOption extends ConfigSetting {
  public FrequencyListStatusOption() {
    key = "p_wireless.1.scan_list.status";
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public List getOptions() {
    return getEnabledChoices();
  }

  @Override
  public String getValue() {
    return target.getString("wireless.1.scan_list.status", "disabled");
  }

  @Override
  public void setValue(String value) {
    target.put("wireless.1.scan_list.status", value);
  }

  @Override
  public boolean isVisible() {
    // The toggle is visible on targets that store frequencies, and on channel-number targets only
    // in managed mode.
    return !target.storesChannelNumbers() || target.isManagedMode();
  }

  @Override
  public String getTitle() {
    return "Frequency List";
  }

  @Override
  public boolean isValid() {
    return RadioSettings.isEnabledValue(getValue());
  }

  @Override
  public boolean isHidden() {
    // Hidden unless p_radio.1.polling_fh is set, which is why that key is listed as a dependency.
    return !target.isSet("p_radio.1.polling_fh");
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_radio.1.polling_fh"};
  }
}
