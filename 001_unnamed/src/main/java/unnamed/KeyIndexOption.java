/*
 * Selects which of the four WEP key slots, "1" to "4", is the default. The choice is stored under
 * "wireless.1.security.default_key", with "1" when unset. The option depends on the security
 * setting and appears only while WEP is enabled.
 */
package unnamed;

import java.util.List;

public final class KeyIndexOption extends ConfigSetting {
    public KeyIndexOption() {
        this.key = "p_wireless.1.security.default_key";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wireless.1.security"};
    }

    @Override
    public final List getOptions() {
        return makePairs("1", "1", "2", "2", "3", "3", "4", "4");
    }

    @Override
    public final String getValue() {
        return this.target.getString("wireless.1.security.default_key", "1");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("wireless.1.security.default_key", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWepEnabled();
    }

    @Override
    public final String getTitle() {
        return "Key Index";
    }
}
