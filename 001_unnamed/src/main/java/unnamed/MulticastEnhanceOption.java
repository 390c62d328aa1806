/*
 * Maps the numeric wireless.1.mcast.enhance entry to an enabled/disabled toggle. The setting is
 * shown only outside managed mode, on firmware 5.5.2 or later, and reports itself as not
 * persisted.
 */
package unnamed;

import java.util.List;

public final class MulticastEnhanceOption extends ConfigSetting {
  public MulticastEnhanceOption() {
    key = "p_wireless.1.mcast.enhance";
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

    // Only "0" reads as disabled. Any other stored number, and the absent-entry default "2", reads
    // as enabled.
    String value = target.getString("wireless.1.mcast.enhance", "2");
    if ("0".equals(value)) return "disabled";
    return "enabled";
  }

  @Override
  public void setValue(String s) {
    // The toggle is written back as "2" for enabled and "0" for anything else, so reading it back
    // returns the same state.
    target.put("wireless.1.mcast.enhance", "enabled".equals(s) ? "2" : "0");
  }

  @Override
  public boolean isVisible() {

    // compareVersion must return zero or more, meaning the target firmware is at least 5.5.2.
    boolean supportedModel = target.isNotManagedMode() && RadioSettings.compareVersion(target.firmwareVersion, "5.5.2") >= 0;
    return supportedModel;
  }

  @Override
  public String getTitle() {
    return "Multicast Enhancement";
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public boolean isValid() {
    return RadioSettings.isEnabledValue(getValue());
  }

  @Override
  public boolean isPersisted() {
    return false;
  }
}
