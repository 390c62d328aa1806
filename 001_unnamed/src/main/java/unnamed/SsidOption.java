package unnamed;

public final class SsidOption extends ConfigSetting {

  public SsidOption() {
    paramName = "p_wireless.1.ssid";
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public String getValue() {
    return target.getRaw("wireless.1.ssid");
  }

  @Override
  public void setValue(String s) {
    target.set("wireless.1.ssid", s);

    // use same ssid in authentication settings
    if (target.isAccessPoint()) {
      target.set("aaa.1.ssid", s);
    } else {
      target.set("wpasupplicant.profile.1.network.1.ssid", s);
    }
  }

  @Override
  public String validate(String s) {
    return RadioConfigHelper.validateLength(s, "SSID", 1, 32);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "SSID";
  }
}
