/*
 * Chooses WPA key management, pre-shared key (WPA-PSK) or EAP (WPA-EAP), and writes it to the aaa
 * entries or to the supplicant profile depending on isNotManagedMode. It depends on the security
 * setting, is visible when the target reports auth enabled, and its stored value decides whether
 * WpaPskOption is shown.
 */
package unnamed;

import java.util.List;

public final class WpaAuthOption extends ConfigSetting {
    public WpaAuthOption() {
        this.key = "p_keyManagement";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wireless.1.security"};
    }

    @Override
    public final List getOptions() {
        return makePairs("WPA-PSK", "PSK", "WPA-EAP", "EAP");
    }

    @Override
    public final String getValue() {
        // Reads the same entry that WpaPskOption.isVisible checks, defaulting to "WPA-PSK".
        return this.target.getString(this.target.isNotManagedMode()?"aaa.1.wpa.key.1.mgmt":"wpasupplicant.profile.1.name", "WPA-PSK");
    }

    @Override
    public final boolean isAllowed(String value) {
        // Only values other than WPA-EAP pass this check.
        return !value.equals("WPA-EAP") && !value.equals("WPA-EAP");
    }

    @Override
    public final void setValue(String value) {
        // Every choice forces Open auth mode.
        this.target.put("wireless.1.authmode", "1");
        if(this.target.isNotManagedMode()) {
            this.target.put("aaa.1.wpa.key.1.mgmt", value);
            // On the aaa side, EAP turns the first RADIUS auth server entry on and PSK turns it
            // off.
            if(value.equals("WPA-EAP")) {
                this.target.put("aaa.1.radius.auth.1.status", "enabled");
            } else {
                this.target.put("aaa.1.radius.auth.1.status", "disabled");
            }
        } else {
            if(value != null && value.equals("WPA-EAP")) {
                this.target.put("wpasupplicant.profile.1.network.1.eap.1.status", "enabled");
            } else {
                this.target.put("wpasupplicant.profile.1.network.1.eap.1.status", "disabled");
            }

            // The value is written as key management, profile name and device profile, and
            // getValue reads back the profile name.
            this.target.put("wpasupplicant.profile.1.network.1.key_mgmt.1.name", value);
            this.target.put("wpasupplicant.profile.1.name", value);
            this.target.put("wpasupplicant.device.1.profile", value);
        }

    }

    @Override
    public final boolean isVisible() {
        return this.target.isAuthEnabled();
    }

    @Override
    public final String getTitle() {
        return "WPA Authentication";
    }
}
