package unnamed;

public final class HttpPortOption extends ConfigSetting {

    public HttpPortOption() {
        key = "p_httpd.port";
    }

    @Override
    public final String getValue() {
        return target.getString("httpd.port", "80");
    }

    @Override
    public final void setValue(String value) {
        target.put("httpd.port", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validatePort(value);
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
        return "Server Port";
    }
}
