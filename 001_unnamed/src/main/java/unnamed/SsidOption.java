/*
 * Edits the wireless SSID and copies each new value into the matching authentication entry. That
 * entry depends on whether the target is in managed mode.
 */
package unnamed;

public final class SsidOption extends ConfigSetting {

  public SsidOption() {
    key = "p_wireless.1.ssid";
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public String getValue() {
    // Reads with plain get and no default, so an absent entry is passed on as whatever get
    // returns.
    return target.get("wireless.1.ssid");
  }

  @Override
  public void setValue(String s) {
    target.put("wireless.1.ssid", s);

    // use same ssid in authentication settings
    if (target.isNotManagedMode()) {
      target.put("aaa.1.ssid", s);
    } else {
      target.put("wpasupplicant.profile.1.network.1.ssid", s);
    }
  }

  @Override
  public String validate(String s) {
    // The SSID must be from 1 to 32 characters long, with the label SSID used in the message.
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
