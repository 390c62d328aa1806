package unnamed;

import java.util.Iterator;
import java.util.List;

public final class SshCredentialsDialog extends Container {

	DeviceManager owner;
	TreeList devices;
	List selectedList;
	TextField usernameField;
	TextField passwordField;
	Checkbox saveCheckbox;
	TextField portField;
	Button2 okButton;
	Button2 cancelButton;
	boolean confirming;

	public final boolean validateAndApply() {
		SshCredentialsDialog window = this;

		String error = null;
		if (window.usernameField.isBlank()) {
			error = "Please, enter SSH username";
		} else if (window.passwordField.isBlank()) {
			error = "Please, enter SSH password";
		} else if (!window.portField.isBlank()) {
			error = RadioConfigHelper.validatePort(window.portField
					.getText());
			if (error != null) error = "Please, enter valid SSH port";
		}

		boolean validated = true;
		if (error != null) {
			Dialog.showMessage(error, "Error", window, null);
			validated = false;
		}
		if (!validated) return false;

		confirming = true;

		for (Iterator it = this.devices.getSelectedItems().iterator(); it.hasNext(); ) {
			DeviceSettings settings = (DeviceSettings) it.next();
			settings.device.setSshUsername(this.usernameField.getText());
			settings.device.setSshPassword(this.passwordField.getText());
			settings.device.setSaveCredentials(this.saveCheckbox.isChecked());
			settings.sshPort = !this.portField.isBlank() ? portField.getInteger() : settings.sshPort;
			settings.device.authFailed = false;
		}

		User user = this.owner.getActiveScene();
		if (saveCheckbox.isChecked()) {
			user.permissionBits |= 1;
		} else {
			user.permissionBits &= ~1;
		}

		return true;
	}
}
