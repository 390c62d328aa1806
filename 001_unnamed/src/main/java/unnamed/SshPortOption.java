package unnamed;

// SSH port of the device; the server reconnects to the new port after the configuration is applied
public final class SshPortOption extends ConfigSetting {

    public SshPortOption() {
        key = "p_sshd.port";
    }

    @Override
    public final String getValue() {
        return target.getString("sshd.port", "22");
    }

    @Override
    public final void setValue(String value) {
        target.put("sshd.port", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validatePort(value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_sshd.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_sshd.status" };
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
