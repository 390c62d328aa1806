package unnamed;

public final class DdnsSetting4 extends ConfigSetting {

    public DdnsSetting4() {
        key = "p_ddns.1.password";
    }

    @Override
    public final String getValue() {
        return target.getString("ddns.1.password", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("ddns.1.password", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value, "Password", 1, 63);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_ddns.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_ddns.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Password";
    }
}
