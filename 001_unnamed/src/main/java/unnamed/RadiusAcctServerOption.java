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
        return this.getStatusOptions();
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    @Override
    public final String getValue() {
        return this.target.getOrDefault("aaa.1.radius.acct.1.status", "disabled");
    }

    @Override
    public final void setValue(String value) {
        this.target.put("aaa.1.radius.acct.1.status", value);
    }

    @Override
    public final boolean isActive() {
        return this.target.isRadiusAuthActive();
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
