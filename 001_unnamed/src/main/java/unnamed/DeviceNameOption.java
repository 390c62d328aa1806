package unnamed;

// Host name the device announces (discovery, status reports)
public final class DeviceNameOption extends ConfigSetting {

    public DeviceNameOption() {
        key = "p_resolv.host.1.name";
    }

    @Override
    public final String getValue() {
        return target.getString("resolv.host.1.name", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("resolv.host.1.name", value);
        target.put("resolv.host.1.status", "enabled");
    }

    @Override
    public final String validate(String value) {
        return RadioConfigHelper.validateLength(value.trim(), "Device name", 1, 63);
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Device Name";
    }
}
