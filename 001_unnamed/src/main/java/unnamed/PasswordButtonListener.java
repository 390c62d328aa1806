package unnamed;

final class PasswordButtonListener implements EventListener2 {
	private UserEditPanel owner;
	
	PasswordButtonListener(UserEditPanel panel) {
		owner = panel;
	}
	
	@Override
	public final void actionPerformed(GenericEvent event) {
		UserEditPanel panel = owner;
		PasswordDialog dialog = new PasswordDialog(panel.user);
		dialog.addChangeListener(new SaveResultListener(panel));
		dialog.showIn(panel);
	}
}
