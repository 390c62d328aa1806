/*
 * Turns the first RADIUS accounting server on or off, using the base class's enabled choices and
 * defaulting to "disabled". It is persisted and editable, depends on key management, and appears
 * only when the target reports AAA-based WPA Enterprise. The accounting secret option declares
 * this setting as its dependency.
 */
package unnamed;

import java.util.List;

public final class RadiusAcctServerOption extends ConfigSetting {
    public RadiusAcctServerOption() {
        this.key = "p_aaa.1.radius.acct.1.status";
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_keyManagement"};
    }

    @Override
    public final List getOptions() {
        return this.getEnabledChoices();
    }

    @Override
    public final boolean isPersisted() {
        return true;
    }

    @Override
    public final String getValue() {
        return this.target.getString("aaa.1.radius.acct.1.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.acct.1.status", value);
    }

    @Override
    public final boolean isVisible() {
        return this.target.isAaaWpaEnterprise();
    }

    @Override
    public final String getTitle() {
        return "Accounting Server";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
