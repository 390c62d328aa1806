/*
 * Validates the two password fields of a ChangePasswordDialog. Only when no error remains does it
 * notify the dialog's change listeners and close it.
 */
package unnamed;

final class ChangePasswordListener implements EventListener2 {

		private ChangePasswordDialog dialog;

		ChangePasswordListener(ChangePasswordDialog cp) {
			dialog = cp;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			// validate
			ChangePasswordDialog dialog = this.dialog;
			boolean validated = true;
			String error = null;
			if (dialog.newPassword.isBlank()) {
				error = "Password should not be empty";
			} else if (dialog.newPassword.getText().length() > 8) {
				error = "Password is too long, maximum allowed length: 8 characters";
			} else if (!dialog.newPassword.getText().equals(dialog.verifyPassword.getText())) {
				error = "Verified password does not match";
			}
			// This length check runs after the chain above and replaces its message, so an empty
			// entry or a 3-character entry both report "Password is too short". An accepted
			// password has 4 to 8 characters.
			if (dialog.newPassword.getText().length() < 4) {
				error = "Password is too short";
			}
			if (error != null) {
				Dialog.showError(error, dialog);
				validated = false;
			}
			if (validated) {
				this.dialog.fireChange(new GenericEvent(this.dialog));
				this.dialog.close();
			}
		}
	}
