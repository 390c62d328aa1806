/*
 * Holds the WPA enterprise user name, read from and written to
 * "wpasupplicant.profile.1.network.1.identity" and defaulting to empty. It is shown only when the
 * target reports WPA enterprise and depends on the key management setting.
 */
package unnamed;

public final class WpaUserName extends ConfigSetting {
    public WpaUserName()  {
        key = "p_wpasupplicant.profile.1.network.1.anonymous_identity";
    }
    @Override
    public final String getTitle()        { return "WPA User Name"; }
    @Override
    public final boolean isVisible()   { return target.isWpaEnterprise(); }
    @Override
    public final boolean isEditable()     { return false; }
    @Override
    public final String[] getDependencies() { return new String[] { "p_keyManagement" }; }

    @Override
    public final String getValue()        { return target.getString("wpasupplicant.profile.1.network.1.identity", ""); }
    @Override
    public final void setValue(String v)  { target.put("wpasupplicant.profile.1.network.1.identity", v); }

    @Override
    public final String validate(String v) {
        // The value must have 1 to 63 characters. Example: "" and a 64-character name return the
        // message, and "user" passes.
        if (v.length() > 0 && v.length() <= 63) return null;
        return "minimum 1 printable ASCII char, maximum 63";
    }
}
