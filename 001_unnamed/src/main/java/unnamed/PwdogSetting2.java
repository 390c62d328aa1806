package unnamed;

public final class PwdogSetting2 extends ConfigSetting {

    public PwdogSetting2() {
        key = "p_pwdog.host";
    }

    @Override
    public final String getValue() {
        return target.getString("pwdog.host", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("pwdog.host", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateIpAddress(value);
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
        return "IP Address To Ping";
    }
}
