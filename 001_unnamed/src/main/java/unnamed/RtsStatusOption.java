/*
 * Derives an RTS on/off toggle from the presence of radio.1.rts, the same entry that
 * RtsThresholdOption edits as a number. No separate status entry is stored.
 */
package unnamed;

import java.util.List;

public final class RtsStatusOption extends ConfigSetting {

  public RtsStatusOption() {
    key = "p_radio.1.rts.status";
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
    String value = target.getString("radio.1.rts", "");
    // Any non-blank value other than "off" counts as enabled, so a threshold such as "500" reads
    // as enabled.
    if (!RadioConfigHelper.isBlank(value) && !"off".equals(value)) {
      return "enabled";
    }
    return "disabled";
  }

  @Override
  public void setValue(String s) {
    if ("enabled".equals(s)) {
      // Turning RTS on resets the threshold to 2346, the upper bound accepted by
      // RtsThresholdOption, and overwrites any earlier value.
      target.put("radio.1.rts", "2346");
    } else {
      // Turning RTS off removes the entry entirely instead of storing "off".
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
  public boolean isToggle() {
    return true;
  }

  @Override
  public boolean isValid() {
    return RadioSettings.isEnabledValue(getValue());
  }
}
