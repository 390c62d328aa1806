/*
 * Edits the active WEP key, stored under the key name the target reports, with an "s:" prefix
 * marking ASCII text. validate checks the length and, for hex keys, the digits against the current
 * WEP size. The option depends on both the security setting and the key type setting.
 */
package unnamed;

public final class WepKeyOption extends ConfigSetting {
    public WepKeyOption() {
        this.key = "p_wireless.1.security.X.key";
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wireless.1.security", "p_WEP_KEYTYPE"};
    }

    @Override
    public final String validate(String value) {
        String error;
        if(this.target.isWepKeyText()) {
            // ASCII keys need 13 characters for wep128 and 5 for any other security value.
            if(this.target.getString(this.target.getSecurityKey(), "none").equals("wep128")) {
                error = value.length() != 13?"13 ASCII characters":null;
            } else {
                error = value.length() != 5?"5 ASCII characters":null;
            }
        } else {
            String lower;
            int length = (lower = value.toLowerCase()).length();
            // Hex keys need 5 pairs only for wep64 and 13 otherwise; e.g. a wep64 key must be 10
            // hex digits, with case ignored.
            int pairCount = this.target.getString(this.target.getSecurityKey(), "none").equals("wep64")?5:13;
            error = null;
            // a hex key needs two hex digits per byte
            if(length == pairCount << 1) {
                for(int i = 0; i != lower.length(); ++i) {
                    char ch;
                    // Accepts '0' to '9' and, after lowercasing, 'a' to 'f'; the first other
                    // character ends the scan with the pair-count message.
                    if((ch = lower.charAt(i)) < 48 || ch > 57) {
                        if(ch < 97 || ch > 102) {
                            error = pairCount + " HEX pairs";
                            break;
                        }
                    }
                }
            } else {
                error = pairCount + " HEX pairs";
            }
        }

        if(error != null) {
            return "key should be " + error;
        } else {
            return null;
        }
    }

    @Override
    public final String getValue() {
        String value = this.target.getString(this.target.getWepKeyName(), "");
        // Strips the "s:" prefix so the user sees the bare text, e.g. "s:abcde" shows as "abcde".
        return value.startsWith("s:")?value.substring(2):value;
    }

    @Override
    public final void setValue(String value) {
        // The prefix depends on the key type at the moment of the call, so the key type must be
        // set before the key; hex keys are stored lowercased.
        this.target.put(this.target.getWepKeyName(), this.target.isWepKeyText()?"s:" + value:value.toLowerCase());
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWepEnabled();
    }

    @Override
    public final String getTitle() {
        return "WEP Key";
    }
}
