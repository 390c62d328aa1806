package unnamed;

public final class RemoteLogIpOption extends ConfigSetting {

    public RemoteLogIpOption() {
        key = "p_syslog.remote.ip";
    }

    @Override
    public final String getValue() {
        return target.getString("syslog.remote.ip", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("syslog.remote.ip", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateIpAddress(value);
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
        return "Remote Log IP Address";
    }
}
