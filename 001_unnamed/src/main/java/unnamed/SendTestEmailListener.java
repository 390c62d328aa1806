/*
 * Sends a test message using the form's current SMTP values and then puts the settings back as
 * they were.
 */
package unnamed;

final class SendTestEmailListener implements EventListener2 {
	private SmtpSettings page;

	SendTestEmailListener(SmtpSettings page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		// Keep a copy so the form values used for the test are not left in the settings
		ServerSettings host = (ServerSettings) BinarySerializer.clone(this.page.access);

		try {
			if (!this.page.validateForm())
				return;
			// Cleared first so that a non-null value afterwards comes only from the two checks
			// below.
			this.page.errorMessage = null;
			this.page.validateRequired(this.page.senderField);
			this.page.validateRequired(this.page.recipientField);
			if (this.page.errorMessage == null) {
				// save writes the form into access so that resolveString uses the entered values;
				// a null result means the send succeeded.
				this.page.save();
				String s;
				if ((s = MainWindow.getContext().resolveString(this.page.access, this.page.senderField.getText(),
						this.page.recipientField.getText())) == null) {
					Dialog.showMessage("Email sent successfully! Please, check recipient\'s email box", "Success",
							this.page);
				} else {
					// Long errors are cut to 150 characters plus "...", so a 200-character message
					// shows only its first 150.
					Dialog.showError(s.length() > 150 ? s.substring(0, 150) + "..." : s, this.page);
					return;
				}
			} else {
				Dialog.showMessage(this.page.errorMessage, "Error", this.page);
			}
		} finally {
			// Runs on every exit, including the early returns, and copies the snapshot back over
			// access.
			BinarySerializer.copyInto(host, this.page.access);
		}

	}
}
