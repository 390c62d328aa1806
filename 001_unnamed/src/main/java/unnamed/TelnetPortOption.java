package unnamed;

public final class TelnetPortOption extends ConfigSetting {

    public TelnetPortOption() {
        key = "p_telnetd.port";
    }

    @Override
    public final String getValue() {
        return target.getString("telnetd.port", "23");
    }

    @Override
    public final void setValue(String value) {
        target.put("telnetd.port", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validatePort(value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_telnetd.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_telnetd.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Server Port";
    }
}
