/*
 * Exposes the wireless.1.ap entry of the target configuration as an optional setting titled Lock
 * to AP MAC, shown only in managed mode. Reads fall back to an empty string when the entry is
 * absent.
 */
package unnamed;

public final class ApLockOption extends ConfigSetting {

  public ApLockOption() {
    key = "p_wireless.1.ap";
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_wirelesss.1.wmode"};
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public String getValue() {
    return target.getString("wireless.1.ap", "");
  }

  @Override
  public void setValue(String s) {
    target.put("wireless.1.ap", s);
  }

  @Override
  public boolean isVisible() {
    return target.isManagedMode();
  }

  @Override
  public String getTitle() {
    return "Lock to AP MAC";
  }

  @Override
  public String validate(String s) {
    // Null or empty input returns no error message, so the lock can be left unset; any other text
    // must pass the MAC format check.
    if (s != null && !s.isEmpty()) {
      return RadioConfigHelper.validateMacAddress(s);
    }
    return null;
  }
}
