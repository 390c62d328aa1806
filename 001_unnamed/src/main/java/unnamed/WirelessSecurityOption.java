/*
 * Maps one security choice, from none through WEP 64/128 to the WPA and WPA2 variants with
 * optional TKIP or AES, onto several backend entries. When isNotManagedMode is true, WPA lives in
 * the aaa entries; otherwise it lives in the wpasupplicant entries. WEP uses the target's security
 * key directly. setup must run before getValue or setValue, because both rely on the key names it
 * caches. getValue rebuilds the choice from whichever backend is active, and setValue enables one
 * backend while disabling the other.
 */
package unnamed;

import java.util.List;

public final class WirelessSecurityOption extends ConfigSetting {
    /**
     * Holds the entry name for the WPA protocol: "aaa.1.wpa.mode" when the target has that key,
     * otherwise "aaa.1.wpa".
     */
    private String wpaModeKey;
    private String securityKey;

    public WirelessSecurityOption() {
        this.key = "p_wireless.1.security";
    }

    @Override
    public final void setup() {
        this.wpaModeKey = this.target.hasWpaModeKey()?"aaa.1.wpa.mode":"aaa.1.wpa";
        this.securityKey = this.target.getSecurityKey();
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wirelesss.1.wmode"};
    }

    @Override
    public final List getOptions() {
        return makePairs("none", "none", "wep64", "WEP 64-bit", "wep128", "WEP 128-bit", "wpa", "WPA", "wpatkip", "WPA-TKIP", "wpaaes", "WPA-AES", "wpa2", "WPA2", "wpa2tkip", "WPA2-TKIP", "wpa2aes", "WPA2-AES");
    }

    /**
     * Reads the aaa backend with these defaults: disabled globally, enabled for entry 1, protocol
     * "1" and pairwise "TKIP CCMP". The "1"/"2" protocol codes match what setValue writes.
     */
    private WpaSnapshot readAaaSnapshot() {
        WpaSnapshot snapshot = new WpaSnapshot((byte)0);
        snapshot.status = this.target.getString("aaa.status", "disabled");
        snapshot.enabled = this.target.getString("aaa.1.status", "enabled");
        snapshot.proto = this.target.getString(this.wpaModeKey, "1");
        snapshot.pairwise = this.target.getString("aaa.1.wpa.1.pairwise", "TKIP CCMP");
        return snapshot;
    }

    /**
     * Reads the supplicant backend, whose protocol is a name, "WPA" or "RSN", rather than the aaa
     * numeric code.
     */
    private WpaSnapshot readSupplicantSnapshot() {
        WpaSnapshot snapshot = new WpaSnapshot((byte)0);
        snapshot.status = this.target.getString("wpasupplicant.status", "disabled");
        snapshot.enabled = this.target.getString("wpasupplicant.device.1.status", "enabled");
        snapshot.proto = this.target.getString("wpasupplicant.profile.1.network.1.proto.1.name", "WPA");
        snapshot.pairwise = this.target.getString("wpasupplicant.profile.1.network.1.pairwise.1.name", "TKIP CCMP");
        return snapshot;
    }

    @Override
    public final String getValue() {
        String value;
        // A stored value starting with "wep" is returned as is; anything else, including "none",
        // is worked out from the WPA backends.
        if(!(value = this.target.getString(this.securityKey, "none")).startsWith("wep")) {
            WpaSnapshot snapshot;
            // fall back to the other WPA backend when the preferred one is not enabled
            if(!(snapshot = this.target.isNotManagedMode()?this.readAaaSnapshot():this.readSupplicantSnapshot()).status.equals("enabled") || !snapshot.enabled.equals("enabled") || snapshot.proto.equals("0")) {
                snapshot = this.target.isNotManagedMode()?this.readSupplicantSnapshot():this.readAaaSnapshot();
            }

            // If neither backend is globally enabled, enabled for its first entry and set to a
            // protocol other than "0", the result is "none".
            if(!snapshot.status.equals("enabled") || !snapshot.enabled.equals("enabled") || snapshot.proto.equals("0")) {
                return "none";
            }

            value = "wpa";
            // Protocol "RSN" (supplicant) or "2" (aaa) selects WPA2; e.g. aaa protocol "2" with
            // pairwise "CCMP" yields "wpa2aes", while the default "TKIP CCMP" leaves plain "wpa2".
            if(snapshot.proto.equals("RSN") || snapshot.proto.equals("2")) {
                value = "wpa2";
            }

            if(snapshot.pairwise.equals("TKIP")) {
                value = value + "tkip";
            } else if(snapshot.pairwise.equals("CCMP")) {
                value = value + "aes";
            }
        }

        return value;
    }

    @Override
    public final void setValue(String value) {
        // pairwise stays null for WEP and none; it is written only in the WPA branch, where one of
        // the three cases above has always set it.
        String pairwise = null;
        if(RadioConfigHelper.matchesAny(value, new String[]{"wpa", "wpa2"})) {
            pairwise = "TKIP CCMP";
        } else if(RadioConfigHelper.matchesAny(value, new String[]{"wpatkip", "wpa2tkip"})) {
            pairwise = "TKIP";
        } else if(RadioConfigHelper.matchesAny(value, new String[]{"wpaaes", "wpa2aes"})) {
            pairwise = "CCMP";
        }

        // WEP stores its size in the security key and disables both WPA backends and EAP
        // filtering, but leaves the auth mode untouched, so Open or Shared Key still applies.
        if(RadioConfigHelper.matchesAny(value, new String[]{"wep64", "wep128"})) {
            this.target.put(this.securityKey, value);
            this.target.put("wpasupplicant.device.1.status", "disabled");
            this.target.put("wpasupplicant.status", "disabled");
            this.target.put("aaa.1.status", "disabled");
            this.target.put("aaa.status", "disabled");
            this.target.put("ebtables.sys.eap.status", "disabled");
        } else if(RadioConfigHelper.matchesAny(value, new String[]{"wpa", "wpatkip", "wpaaes", "wpa2", "wpa2tkip", "wpa2aes"})) {
            // Every WPA choice forces Open auth mode and enables the ebtables EAP filter on ath0
            // before a backend is chosen.
            this.target.put("wireless.1.authmode", "1");
            this.target.put("ebtables.status", "enabled");
            this.target.put("ebtables.sys.status", "enabled");
            this.target.put("ebtables.sys.eap.status", "enabled");
            this.target.put("ebtables.sys.eap.1.status", "enabled");
            this.target.put("ebtables.sys.eap.1.devname", "ath0");
            // For the aaa backend, the protocol code is "2" for any wpa2 choice and "1" otherwise,
            // and the SSID is copied from wireless.1.ssid at the time of the call.
            if(this.target.isNotManagedMode()) {
                this.target.put("wpasupplicant.device.1.status", "disabled");
                this.target.put("wpasupplicant.status", "disabled");
                this.target.put(this.securityKey, "none");
                this.target.put("aaa.status", "enabled");
                this.target.put("aaa.1.status", "enabled");
                this.target.put(this.wpaModeKey, value.startsWith("wpa2")?"2":"1");
                this.target.put("aaa.1.wpa.1.pairwise", pairwise);
                this.target.put("aaa.1.driver", "madwifi");
                this.target.put("aaa.1.devname", "ath0");
                this.target.put("aaa.1.br.devname", "br0");
                this.target.put("aaa.1.ssid", this.target.get("wireless.1.ssid"));
            } else {
                // For the supplicant backend, the aaa backend is disabled, and the protocol name
                // is RSN for wpa2 choices and WPA otherwise.
                this.target.put("aaa.1.status", "disabled");
                this.target.put("aaa.status", "disabled");
                this.target.put(this.securityKey, "none");
                this.target.put("wpasupplicant.status", "enabled");
                this.target.put("wpasupplicant.device.1.status", "enabled");
                this.target.put("wpasupplicant.device.1.devname", "ath0");
                this.target.put("wpasupplicant.device.1.driver", "madwifi");
                if(value.startsWith("wpa2")) {
                    this.target.put("wpasupplicant.profile.1.network.1.proto.1.name", "RSN");
                } else {
                    this.target.put("wpasupplicant.profile.1.network.1.proto.1.name", "WPA");
                }

                this.target.put("wpasupplicant.profile.1.network.1.pairwise.1.name", pairwise);
                this.target.put("wpasupplicant.profile.1.network.1.ssid", this.target.get("wireless.1.ssid"));
            }
        } else {
            // Any other value, including "none" or an unknown string, is treated as no security.
            this.target.put("wireless.1.authmode", "1");
            this.target.put(this.securityKey, "none");
            this.target.put("aaa.1.status", "disabled");
            this.target.put("aaa.status", "disabled");
            this.target.put("wpasupplicant.device.1.status", "disabled");
            this.target.put("wpasupplicant.status", "disabled");
            this.target.put("ebtables.sys.eap.status", "disabled");
        }

    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Security";
    }
}
