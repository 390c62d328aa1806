package unnamed;

public final class NtpSetting2 extends ConfigSetting {

    public NtpSetting2() {
        key = "p_ntpclient.1.server";
    }

    @Override
    public final String getValue() {
        return target.getString("ntpclient.1.server", "0.ubnt.pool.ntp.org");
    }

    @Override
    public final void setValue(String value) {
        target.put("ntpclient.1.server", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value.trim(), "NTP server", 1, 63);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_ntpclient.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_ntpclient.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "NTP Server";
    }
}
