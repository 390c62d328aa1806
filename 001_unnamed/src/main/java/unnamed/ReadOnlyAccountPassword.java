/*
 * Edits the second user's password, stored as entered, and shows it only while the read-only
 * account status key is set.
 */
package unnamed;

public final class ReadOnlyAccountPassword extends ConfigSetting {
    public ReadOnlyAccountPassword() {
        this.key = "p_" + "users.2.password";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final String getValue() {
        return target.getString("users.2.password", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("users.2.password", value);
    }

    @Override
    public final String validate(String value) {
        // Whitespace-only input fails. Any other value passes, however short, and no further check
        // runs.
        if(value.trim().length() == 0) {
            return "Password cannot be empty.";
        }
        return null;
    }

    @Override
    public final boolean isVisible() {
        return target.isSet("p_users.2.status");
    }

    @Override
    public final String[] getDependencies() {
        // Names the same status key that isVisible tests.
        return new String[]{
                "p_" + "users.2.status"
        };
    }

    @Override
    public final String getTitle() {
        return "Read-Only Account Password";
    }
}
