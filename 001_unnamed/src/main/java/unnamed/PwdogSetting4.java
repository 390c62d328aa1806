package unnamed;

public final class PwdogSetting4 extends ConfigSetting {

    public PwdogSetting4() {
        key = "p_pwdog.delay";
    }

    @Override
    public final String getValue() {
        return target.getString("pwdog.delay", "300");
    }

    @Override
    public final void setValue(String value) {
        target.put("pwdog.delay", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateIntRange(value, 0, 65535);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_pwdog.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_pwdog.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Startup Delay, s";
    }
}
