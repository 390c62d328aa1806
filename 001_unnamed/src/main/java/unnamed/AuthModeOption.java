/*
 * Exposes the wireless authentication mode as a two-choice setting, "1" Open or "2" Shared Key. It
 * is read from and written to the target's "wireless.1.authmode" entry, with "1" as the default,
 * and is shown only while WEP is enabled on the target.
 */
package unnamed;

import java.util.List;

public final class AuthModeOption extends ConfigSetting {
    public AuthModeOption() {
        this.key = "p_wireless.1.authmode";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wireless.1.security"};
    }

    @Override
    public final List getOptions() {
        return makePairs("1", "Open", "2", "Shared Key");
    }

    @Override
    public final String getValue() {
        return this.target.getString("wireless.1.authmode", "1");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("wireless.1.authmode", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWepEnabled();
    }

    @Override
    public final String getTitle() {
        return "Authentication Type";
    }
}
