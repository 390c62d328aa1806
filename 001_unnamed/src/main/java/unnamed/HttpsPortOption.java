package unnamed;

public final class HttpsPortOption extends ConfigSetting {

    public HttpsPortOption() {
        key = "p_httpd.https.port";
    }

    @Override
    public final String getValue() {
        return target.getString("httpd.https.port", "443");
    }

    @Override
    public final void setValue(String value) {
        target.put("httpd.https.port", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validatePort(value);
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_httpd.https.status");
    }

    @Override
    public final String[] getDependencies() {
        return new String[] { "p_httpd.https.status" };
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Secure Server Port";
    }
}
