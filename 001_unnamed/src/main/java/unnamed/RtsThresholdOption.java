/*
 * Edits the numeric RTS threshold in radio.1.rts, from 0 to 2346, defaulting to 2346. It is
 * visible only while the RTS status toggle is set.
 */
package unnamed;

public final class RtsThresholdOption extends ConfigSetting {

  public RtsThresholdOption() {
    key = "p_radio.1.rts";
  }

  @Override
  public String getValue() {
    return target.getString("radio.1.rts", "2346");
  }

  @Override
  public void setValue(String s) {
    target.put("radio.1.rts", s);
  }

  @Override
  public String validate(String s) {
    // Range checking is delegated to validateIntRange with bounds 0 and 2346.
    return RadioConfigHelper.validateIntRange(s, 0, 2346);
  }

  @Override
  public boolean isVisible() {
    return target.isSet("p_radio.1.rts.status");
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_radio.1.rts.status"};
  }

  @Override
  public String getTitle() {
    return "RTS Threshold";
  }

  @Override
  public boolean isRequired() {
    return false;
  }
}
