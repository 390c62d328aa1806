package unnamed;

public final class SessionTimeoutOption extends ConfigSetting {

    public SessionTimeoutOption() {
        key = "p_httpd.session.timeout";
    }

    @Override
    public final String getValue() {
        return target.getString("httpd.session.timeout", "900");
    }

    @Override
    public final void setValue(String value) {
        target.put("httpd.session.timeout", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateIntRange(value, 60, 86400);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_httpd.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_httpd.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Session Timeout, s";
    }
}
