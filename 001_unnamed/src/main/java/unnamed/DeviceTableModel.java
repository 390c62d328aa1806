package unnamed;

import java.util.ArrayList;

/**
 * The devices found by the first-run discovery of the login window.
 */
public final class DeviceTableModel extends DeviceRowModel {

	public DeviceTableModel(SettingsLoginWindow window) {
		super(new ArrayList());
	}
}
