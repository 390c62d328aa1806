/*
 * Edits the shared secret of the first RADIUS accounting server, stored under
 * "aaa.1.radius.acct.1.secret" with an empty default. It is optional and editable. Unlike the IP
 * and port options, it depends on the accounting status setting, and its text is checked with
 * RadioConfigHelper.validateSsid.
 */
package unnamed;

public final class RadiusAcctSecretOption extends ConfigSetting {
    public RadiusAcctSecretOption() {
        this.key = "p_aaa.1.radius.acct.1.secret";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_aaa.1.radius.acct.1.status"};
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
        return this.target.getString("aaa.1.radius.acct.1.secret", "");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.acct.1.secret", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isRadiusAccountingEnabled();
    }

    @Override
    public final String getTitle() {
        return "Acct Server Secret";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
