package unnamed;

// Password of the device's administrator account (users.1.password holds its crypt(3) hash);
// MassConfigPanel edits it through ChangePasswordAction
public final class AdminPasswordOption extends ConfigSetting {

    public AdminPasswordOption() {
        key = "p_users.1.password";
    }

    @Override
    public final String getValue() {
        return target.getString("users.1.password", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("users.1.password", value);
    }

    @Override
    public final String formatValue(String value) {
        return "********";
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Administrator Password";
    }
}
