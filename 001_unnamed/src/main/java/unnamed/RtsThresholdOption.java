package unnamed;

public final class RtsThresholdOption extends ConfigSetting {

  public RtsThresholdOption() {
    paramName = "p_radio.1.rts";
  }

  @Override
  public String getValue() {
    return target.get("radio.1.rts", "2346");
  }

  @Override
  public void setValue(String s) {
    target.set("radio.1.rts", s);
  }

  @Override
  public String validate(String s) {
    return RadioConfigHelper.validateIntRange(s, 0, 2346);
  }

  @Override
  public boolean isVisible() {
    return target.isOptionEnabled("p_radio.1.rts.status");
  }

  @Override
  public String[] dependencies() {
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
