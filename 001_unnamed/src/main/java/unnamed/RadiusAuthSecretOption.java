/*
 * Edits the shared secret of the first RADIUS authentication server, stored under
 * "aaa.1.radius.auth.1.secret" with an empty default. It is optional and editable, is checked with
 * RadioConfigHelper.validateSsid, depends on key management, and shows only with AAA-based WPA
 * Enterprise.
 */
package unnamed;

public final class RadiusAuthSecretOption extends ConfigSetting {
    public RadiusAuthSecretOption() {
        this.key = "p_aaa.1.radius.auth.1.secret";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_keyManagement"};
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateSsid(value);
    }

    @Override
    public final String getValue() {
        return this.target.getString("aaa.1.radius.auth.1.secret", "");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.auth.1.secret", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isAaaWpaEnterprise();
    }

    @Override
    public final String getTitle() {
        return "Auth Server Secret";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
