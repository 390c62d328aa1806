package unnamed;

public final class PwdogSetting3 extends ConfigSetting {

    public PwdogSetting3() {
        key = "p_pwdog.period";
    }

    @Override
    public final String getValue() {
        return target.getString("pwdog.period", "300");
    }

    @Override
    public final void setValue(String value) {
        target.put("pwdog.period", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateIntRange(value, 1, 65535);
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
        return "Ping Interval, s";
    }
}
