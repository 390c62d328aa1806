package unnamed;

import java.util.List;

public final class AutomaticRateOption extends ConfigSetting {

  public AutomaticRateOption() {
    paramName = "p_radio.1.rate.auto";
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
    return target.get("radio.1.rate.auto", "enabled");
  }

  @Override
  public void setValue(String s) {
    target.set("radio.1.rate.auto", s);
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
