package unnamed;

import java.util.List;

public final class HttpsOption extends ConfigSetting {

    public HttpsOption() {
        key = "p_httpd.https.status";
    }

    @Override
    public final List getOptions() {
        return getEnabledChoices();
    }

    @Override
    public final String formatValue(String value) {
        return value.equals("enabled") ? "Enabled" : "Disabled";
    }

    @Override
    public final String getValue() {
        return target.getString("httpd.https.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        target.put("httpd.https.status", value);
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
    public final boolean isToggle() {
        return true;
    }

    @Override
    public final boolean isValid() {
        return RadioSettings.isEnabledValue(getValue());
    }

    @Override
    public final String getTitle() {
        return "Secure Connection (HTTPS)";
    }
}
