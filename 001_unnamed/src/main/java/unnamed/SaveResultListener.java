/*
 * Reads the new password text from the dialog that raised the event and stores it on the owning
 * user panel, where persist later sends it.
 */
package unnamed;

final class SaveResultListener implements EventListener2 {
	private UserEditPanel owner;

	SaveResultListener(UserEditPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		ChangePasswordDialog dialog = (ChangePasswordDialog)event.source;
		owner.password = dialog.newPassword.getText();
	}
}
