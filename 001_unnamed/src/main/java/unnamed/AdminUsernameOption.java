package unnamed;

// Name of the device's administrator account (the SSH login the server uses)
public final class AdminUsernameOption extends ConfigSetting {

    public AdminUsernameOption() {
        key = "p_users.1.name";
    }

    @Override
    public final String getValue() {
        return target.getString("users.1.name", "ubnt");
    }

    @Override
    public final void setValue(String value) {
        target.put("users.1.name", value);
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value.trim(), "Administrator name", 1, 31);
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
        return "Administrator Username";
    }
}
