package unnamed;

public final class ApLockOption extends ConfigSetting {

  public ApLockOption() {
    paramName = "p_wireless.1.ap";
  }

  @Override
  public String[] dependencies() {
    return new String[] {"p_wirelesss.1.wmode"};
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public String getValue() {
    return target.get("wireless.1.ap", "");
  }

  @Override
  public void setValue(String s) {
    target.set("wireless.1.ap", s);
  }

  @Override
  public boolean isVisible() {
    return target.isStation();
  }

  @Override
  public String getTitle() {
    return "Lock to AP MAC";
  }

  @Override
  public String validate(String s) {
    if (s != null && !s.isEmpty()) {
      return RadioConfigHelper.validateMacAddress(s);
    }
    return null;
  }
}
