/*
 * Presents whether the WEP key is ASCII ("1") or hex ("2"). The value is not stored under its own
 * entry but derived from the target's WEP key state, and the option is visible only with WEP
 * enabled.
 */
package unnamed;

import java.util.List;

public final class KeyTypeOption extends ConfigSetting {
    public KeyTypeOption() {
        this.key = "p_WEP_KEYTYPE";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_wireless.1.security"};
    }

    @Override
    public final List getOptions() {
        return makePairs("1", "ASCII", "2", "HEX");
    }

    @Override
    public final String getValue() {
        return this.target.isWepKeyText()?"1":"2";
    }

    /**
     * Choosing ASCII overwrites the current WEP key entry with just the "s:" prefix, and choosing
     * hex clears it to empty, so the key text must be entered again afterwards.
     */
    @Override
    public final void setValue(String value) {
        this.target.put(this.target.getWepKeyName(), value.equals("1")?"s:":"");
    }

    @Override
    public final boolean isVisible() {
        return this.target.isWepEnabled();
    }

    @Override
    public final String getTitle() {
        return "Key Type";
    }
}
