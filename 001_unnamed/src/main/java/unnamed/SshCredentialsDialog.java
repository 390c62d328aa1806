/*
 * Panel that asks for SSH credentials for a list of devices. It shows a table of DeviceSettings
 * rows, then username, password, port and save fields. Set Credentials validates the form and
 * writes the values into every selected row's device. The second button, after confirmation, marks
 * the selected rows as ignored. Selecting no rows disables both buttons.
 */
package unnamed;

import java.util.ArrayList;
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
	/**
	 * Set when the user applies credentials or asks to ignore devices; no code here clears it.
	 */
	boolean confirming;

	// The rows (DeviceSettings of the entries) under the tip, the credentials form below them.
	public final void setup(DeviceManager owner, ArrayList entries, String tip, boolean multiSelect) {
		this.owner = owner;
		// Keeps the entries list itself; getReplies walks this whole list, not only the selected
		// rows.
		this.selectedList = entries;
		addFixedSpacer(0, 0);
		addLabel(tip).anchor = 1;
		devices = new TreeList(new CredentialsRowModel(entries));
		devices.setMultiSelect(multiSelect);
		devices.addColumn(new Column("nodeName", "Device", 300)).expand = true;
		devices.addColumn(new Column("ip", "IP Address", 150));
		devices.addColumn(new Column("credentials", "SSH Credentials", 250));
		devices.addListener(new SshSelectionListener(this));
		BagProps props = addWrapped(Forms.wrap(devices));
		props.newRow = true;
		props.stretch = 3;
		props.priority = 3;

		Container form = new Container();
		form.addFixedSpacer(0, 2);
		form.addLabeledChild("SSH Username", usernameField = new TextField(), 100);
		form.addLabeledChild("SSH Password", (passwordField = new TextField()).setMasked(true), 100);
		form.addLabeledChild("SSH Port", portField = new TextField(), 100);
		// The checkbox starts from the lowest bit (value 1) of the active user's permissionBits,
		// which validateAndApply writes back.
		saveCheckbox = new Checkbox("Save credentials", (owner.getActiveScene().permissionBits & 1) != 0);
		form.addLabeledChild("", saveCheckbox, 100);
		ButtonPanel buttons = new ButtonPanel(10);
		buttons.addChildDefault(okButton = new Button2("Set Credentials", new SshOkListener(this)));
		buttons.addChildDefault(cancelButton = new Button2("Ignore Selected Devices", new IgnoreConfirmListener(this)));
		form.addWrapped(buttons).newRow = true;
		addWrapped(form).newRow = true;
		// All rows start selected, so by default the credentials apply to every device.
		devices.selectAll();
	}

	// The answer to the task: each row's entry with the port and the user's choice for it.
	final List getReplies() {
		List replies = new ArrayList();
		for (Iterator it = selectedList.iterator(); it.hasNext(); ) {
			DeviceSettings row = (DeviceSettings) it.next();
			// Row values reach the devices only here, so edits made in the dialog take effect on
			// the devices through this call.
			row.device.sshPort = row.sshPort;
			row.device.ignoreDevice = row.ignoreDevice;
			// authFailed is OR-ed with remember, so a row marked remember sets it, but an unmarked
			// row never clears it.
			row.device.authFailed |= row.remember;
			replies.add(row.device);
		}
		return replies;
	}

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
		// On an error nothing is applied, and confirming stays as it was.
		if (!validated) return false;

		confirming = true;

		for (Iterator it = this.devices.getSelectedItems().iterator(); it.hasNext(); ) {
			DeviceSettings settings = (DeviceSettings) it.next();
			settings.device.setUsername(this.usernameField.getText());
			settings.device.setPassword(this.passwordField.getText());
			settings.device.setRemembered(this.saveCheckbox.isChecked());
			// portField.getInteger is read only when the field is filled, which means it has
			// already passed validation.
			settings.sshPort = !this.portField.isBlank() ? portField.getInteger() : settings.sshPort;
			settings.device.authFailed = false;
		}

		User user = this.owner.getActiveScene();
		// The checkbox state becomes bit value 1 of the user's permissionBits: set when checked,
		// cleared otherwise, with the other bits left unchanged.
		if (saveCheckbox.isChecked()) {
			user.permissionBits |= 1;
		} else {
			user.permissionBits &= ~1;
		}

		return true;
	}
}
