/*
 * Presents radio.1.rate.auto as an enabled/disabled toggle that reads as enabled when the entry is
 * absent. isVisible always returns true, but isHidden hides the setting whenever the target lacks
 * the DFS flag checked by RadioConfigHelper.
 */
package unnamed;

import java.util.List;

public final class AutomaticRateOption extends ConfigSetting {

  public AutomaticRateOption() {
    key = "p_radio.1.rate.auto";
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
    return target.getString("radio.1.rate.auto", "enabled");
  }

  @Override
  public void setValue(String s) {
    target.put("radio.1.rate.auto", s);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isHidden() {
    return !RadioConfigHelper.hasDfsFlag(target);
  }

  @Override
  public String getTitle() {
    return "Automatic Rate";
  }
}
