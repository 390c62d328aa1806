/*
 * Edits the IP address of the first RADIUS accounting server, stored under
 * "aaa.1.radius.acct.1.ip" with an empty default. It is optional and editable, is checked by
 * RadioConfigHelper.validateIpAddress, depends on key management, and shows only while the target
 * reports RADIUS accounting enabled.
 */
package unnamed;

public final class RadiusAcctIpOption extends ConfigSetting {
    public RadiusAcctIpOption() {
        this.key = "p_aaa.1.radius.acct.1.ip";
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
        return RadioConfigHelper.validateIpAddress(value);
    }

    @Override
    public final String getValue() {
        return this.target.getString("aaa.1.radius.acct.1.ip", "");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.acct.1.ip", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isRadiusAccountingEnabled();
    }

    @Override
    public final String getTitle() {
        return "Acct Server IP";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
