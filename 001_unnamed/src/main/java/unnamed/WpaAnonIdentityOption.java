/*
 * Edits the anonymous identity of the first supplicant network. It is optional, empty by default
 * and shown only when the target reports WPA Enterprise; its key is the stored entry name itself
 * rather than a "p_"-prefixed one.
 */
package unnamed;

public final class WpaAnonIdentityOption extends ConfigSetting {
    public WpaAnonIdentityOption() {
        this.key = "wpasupplicant.profile.1.network.1.anonymous_identity";
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final String getValue() {
        return this.target.getString("wpasupplicant.profile.1.network.1.anonymous_identity", "");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("wpasupplicant.profile.1.network.1.anonymous_identity", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWpaEnterprise();
    }

    @Override
    public final String getTitle() {
        return "WPA Anonymous Identity";
    }
}
