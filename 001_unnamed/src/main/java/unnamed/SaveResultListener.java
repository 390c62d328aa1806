package unnamed;

final class SaveResultListener implements EventListener2 {
	private UserEditPanel owner;

	SaveResultListener(UserEditPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		PasswordDialog dialog = (PasswordDialog)event.source;
		owner.password = dialog.password;
	}
}
