/*
 * Edits the WPA pre-shared key, which is optional and checked by
 * RadioConfigHelper.validatePassword. It is stored in the aaa or the supplicant entry according to
 * isNotManagedMode, with an empty default. The option shows only when auth is enabled and key
 * management reads WPA-PSK, which is also the value assumed when unset.
 */
package unnamed;

public final class WpaPskOption extends ConfigSetting {
    public WpaPskOption() {
        this.key = "p_wpaPSK";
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
        return RadioConfigHelper.validatePassword(value);
    }

    @Override
    public final String getValue() {
        return this.target.getString(this.target.isNotManagedMode()?"aaa.1.wpa.psk":"wpasupplicant.profile.1.network.1.psk", "");
    }

    @Override
    public final void setValue(String value) {
        this.target.put(this.target.isNotManagedMode()?"aaa.1.wpa.psk":"wpasupplicant.profile.1.network.1.psk", value);
        // When the target asks for it, the supplicant entry is written too, so in aaa mode both
        // entries hold the same key.
        if(this.target.syncsSupplicantPsk()) {
            this.target.put("wpasupplicant.profile.1.network.1.psk", value);
        }

    }

    @Override
    public final boolean isVisible() {
        return this.target.isAuthEnabled() && this.target.getString(this.target.isNotManagedMode()?"aaa.1.wpa.key.1.mgmt":"wpasupplicant.profile.1.name", "WPA-PSK").equals("WPA-PSK");
    }

    @Override
    public final String getTitle() {
        return "WPA Preshared Key";
    }
}
