/*
 * Edits the port of the first RADIUS accounting server, stored under "aaa.1.radius.acct.1.port"
 * with 1813 as the default. It is optional and editable, is checked by
 * RadioConfigHelper.validatePort, depends on key management, and shows only while the target
 * reports RADIUS accounting enabled.
 */
package unnamed;

public final class RadiusAcctPortOption extends ConfigSetting {
    public RadiusAcctPortOption() {
        this.key = "p_aaa.1.radius.acct.1.port";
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
        return RadioConfigHelper.validatePort(value);
    }

    @Override
    public final String getValue() {
        return this.target.getString("aaa.1.radius.acct.1.port", "1813");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.acct.1.port", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isRadiusAccountingEnabled();
    }

    @Override
    public final String getTitle() {
        return "Acct Server Port";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
