package unnamed;

public final class RemoteLogPortOption extends ConfigSetting {

    public RemoteLogPortOption() {
        key = "p_syslog.remote.port";
    }

    @Override
    public final String getValue() {
        return target.getString("syslog.remote.port", "514");
    }

    @Override
    public final void setValue(String value) {
        target.put("syslog.remote.port", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validatePort(value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_syslog.remote.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_syslog.remote.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Remote Log Port";
    }
}
