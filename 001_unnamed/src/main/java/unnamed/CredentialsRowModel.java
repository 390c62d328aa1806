package unnamed;

import java.util.List;

/**
 * The rows of the SSH credentials dialog ({@link DeviceSettings}): the device, its IP and what the
 * user decided for it so far.
 */
final class CredentialsRowModel extends DeviceRowModel {

	CredentialsRowModel(List rows) {
		super(rows);
	}

	@Override
	public final String getText(Object item, String column) {
		DeviceSettings row = (DeviceSettings) item;
		DeviceEntry entry = row.device;
		if (column.equals("ip")) {
			return entry.device.getIp();
		} else if (!column.equals("credentials")) {
			return entry.device.getDisplayName();
		} else if (row.ignoreDevice) {
			return "Move to 'Ignored devices'";
		} else if (row.remember) {
			return "Skipped";
		} else if (entry.authFailed) {
			return "Authentication failed";
		}
		return entry.username != null ? "Entered (" + entry.username + ")" : "Missing";
	}
}
