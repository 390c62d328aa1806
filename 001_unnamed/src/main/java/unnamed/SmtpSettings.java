/*
 * Edits the SMTP part of the server settings in access and offers a test message. applyEnabled
 * builds the form, AuthTypeListener adjusts the port when the security type changes, isValid
 * checks the host, port and credentials, and save writes the fields back. portField, senderField
 * and recipientField are package-visible and are read by AuthTypeListener and
 * SendTestEmailListener.
 */
package unnamed;

public class SmtpSettings extends ConfigForm {
	private TextField hostField;
	TextField portField;
	private ComboBox authTypeField;
	private TextField usernameField;
	private TextField passwordField;
	TextField recipientField;
	TextField senderField;

	public SmtpSettings() {
	}

	public SmtpSettings(ControlPanelView parent) {
		this.parent3 = parent;
	}

	@Override
	protected final void applyEnabled(boolean enabled) {
		this.contentPanel.addChild(new LabeledField("SMTP Server Settings"), new ItemTag(3));
		this.contentPanel.addChild(new TextLabel2("Server Address"), new ItemTag(1));
		this.hostField = this.addField(this.hostField, Boolean.valueOf(enabled), this.access.smtpHost, 180);
		this.contentPanel.addChild(this.hostField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Server Port"), new ItemTag(1));
		this.portField = this.addField(this.portField, Boolean.valueOf(enabled),
				Integer.toString(this.access.smtpPort), 65);
		this.contentPanel.addChild(this.portField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Authentication Type"), new ItemTag(1));
		// The combo box is rebuilt when none exists yet or when the form is enabled; otherwise the
		// earlier one is reused with its current selection. Values 0 to 3 follow the labels in
		// order, and the stored smtpSecurity picks the starting entry.
		if (this.authTypeField == null || enabled) {
			this.authTypeField = new ComboBox(new String[] { "None", "Plain", "SSL", "TSL" }, new Object[] {
					Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3) });
			this.authTypeField.setDisabled(this.readOnly.booleanValue());
			this.authTypeField.selectByValue(Integer.valueOf(this.access.smtpSecurity));
			// Changing the selection sets the port to 25 for None or Plain and to 465 for the
			// other two entries.
			this.authTypeField.withChangeListener(new AuthTypeListener(this));
		}

		this.contentPanel.addChild(this.authTypeField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Username"), new ItemTag(1));
		this.usernameField = this.addField(this.usernameField, Boolean.valueOf(enabled), this.access.smtpUser, 185);
		this.contentPanel.addChild(this.usernameField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Password"), new ItemTag(1));
		this.passwordField = this.addField(this.passwordField, Boolean.valueOf(enabled), this.access.smtpPassword, 185);
		this.passwordField.setMasked(true);
		this.contentPanel.addChild(this.passwordField, new ItemTag(2));
		this.contentPanel.addChild(new LabeledField("Test SMTP Settings"), new ItemTag(3));
		// The current user's e-mail is preferred as sender when one is set
		String s = "noreply@mailer.example";
		User s1;
		if (!(s1 = MainWindow.getContext().getActiveScene()).email.isEmpty())
			s = (s1 = MainWindow.getContext().getActiveScene()).email;

		this.contentPanel.addChild(new TextLabel2("Sender Address"), new ItemTag(1));
		this.senderField = this.addField(this.senderField, Boolean.valueOf(enabled), s, 185);
		this.contentPanel.addChild(this.senderField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Recipient Address"), new ItemTag(1));
		// The recipient field is created fresh on every call rather than through addField, and it
		// is prefilled with the current user's email.
		this.recipientField = new TextField();
		this.recipientField.setMargin(185);
		this.recipientField.replaceText((s1 = MainWindow.getContext().getActiveScene()).email);
		this.contentPanel.addChild(this.recipientField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2(""), new ItemTag(1));
		Button2 bv = new Button2("Send Test Email");
		this.contentPanel.addChild(bv, new ItemTag(2));
		// The button's listener validates the form, saves it into access for the send and then
		// restores the earlier settings.
		bv.addChangeListener(new SendTestEmailListener(this));
	}

	@Override
	protected final Boolean isValid() {
		boolean valid;
		// errorMessage is cleared only after the host and port checks pass, so from here on only
		// the checks below decide the result.
		if (this.validateRequired(this.hostField)
				&& this.validateInt(this.portField, Integer.valueOf(1), Integer.valueOf(65535))) {
			this.errorMessage = null;
			int i = this.authTypeField.getSelectedInteger().intValue();
			this.validateRequired(this.hostField);
			this.validateRequired(this.portField);
			// Credentials are only required when an authentication type is selected
			if (i != 0) {
				if (this.usernameField.isBlank())
					this.errorMessage = "Please, enter SMTP server user";
				else if (this.passwordField.isBlank())
					this.errorMessage = "Please, enter SMTP server password";
			}
			// For example, with type 2, a user name and a blank password, errorMessage becomes the
			// password message and the result is false.
			valid = this.errorMessage == null;
		} else {
			valid = false;
		}

		return Boolean.valueOf(valid);
	}

	@Override
	protected final void save() {
		// The selected combo value is stored as smtpSecurity, so the order of the combo box values
		// decides which number is saved.
		this.access.smtpHost = this.hostField.getText();
		this.access.smtpPort = this.portField.getInteger();
		this.access.smtpSecurity = this.authTypeField.getSelectedInteger();
		this.access.smtpUser = this.usernameField.getText();
		this.access.smtpPassword = this.passwordField.getText();
	}
}
