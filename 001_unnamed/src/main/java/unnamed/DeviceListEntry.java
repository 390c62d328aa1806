package unnamed;

import java.util.List;

/**
 * Row of the mass configuration's value table: one value of a setting and the devices holding it.
 */
public final class DeviceListEntry extends DefaultSettings {

    public String value;

    public List devices;

    @Override
    public Object getObject(String key) {
        if (key.equals("value")) {
            return value;
        }
        if (key.equals("count")) {
            return Integer.valueOf(devices != null ? devices.size() : 0);
        }
        return null;
    }
}
