package unnamed;

import java.util.List;

// One value of a setting in the mass configuration panel and the devices that have it.
final class DeviceListEntry {
    String value;
    List devices;

    @Override
    public final String toString() {
        return value;
    }
}
