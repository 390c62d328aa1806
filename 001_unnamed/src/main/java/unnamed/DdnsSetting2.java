package unnamed;

public final class DdnsSetting2 extends ConfigSetting {

    public DdnsSetting2() {
        key = "p_ddns.1.hostname";
    }

    @Override
    public final String getValue() {
        return target.getString("ddns.1.hostname", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("ddns.1.hostname", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value.trim(), "Host name", 1, 63);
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
        return "Host Name";
    }
}
