/*
 * On click, opens a password dialog over the owning user panel. When the dialog reports a change,
 * a SaveResultListener copies the new password back into that panel.
 */
package unnamed;

final class PasswordButtonListener implements EventListener2 {
	private UserEditPanel owner;
	
	PasswordButtonListener(UserEditPanel panel) {
		owner = panel;
	}
	
	@Override
	public final void actionPerformed(GenericEvent event) {
		UserEditPanel panel = owner;
		ChangePasswordDialog dialog = new ChangePasswordDialog();
		dialog.addChangeListener(new SaveResultListener(panel));
		dialog.showIn(panel);
	}
}
