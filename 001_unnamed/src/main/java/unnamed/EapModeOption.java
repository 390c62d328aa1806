/*
 * Lets the user pick the EAP method for the first supplicant network, TTLS or PEAP, with TTLS as
 * the default. The option is shown only when the target reports WPA Enterprise and depends on the
 * key-management setting.
 */
package unnamed;

import java.util.List;

public final class EapModeOption extends ConfigSetting {
    public EapModeOption() {
        this.key = "p_wpasupplicant.profile.1.network.1.eap.1.name";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_keyManagement"};
    }

    @Override
    public final List getOptions() {
        return makePairs("TTLS", "EAP-TTLS", "PEAP", "EAP-PEAP");
    }

    @Override
    public final String getValue() {
        return this.target.getString("wpasupplicant.profile.1.network.1.eap.1.name", "TTLS");
    }

    /**
     * Every choice also forces phase 2 to MSCHAPV2, so the inner method is rewritten even when the
     * stored EAP method stays the same.
     */
    @Override
    public final void setValue(String value) {
        this.target.put("wpasupplicant.profile.1.network.1.eap.1.name", value);
        this.target.put("wpasupplicant.profile.1.network.1.phase2", "auth=MSCHAPV2");
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWpaEnterprise();
    }

    @Override
    public final String getTitle() {
        return "EAP mode";
    }
}
