package unnamed;

public final class DdnsSetting3 extends ConfigSetting {

    public DdnsSetting3() {
        key = "p_ddns.1.username";
    }

    @Override
    public final String getValue() {
        return target.getString("ddns.1.username", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("ddns.1.username", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value.trim(), "Username", 1, 63);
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
        return "Username";
    }
}
