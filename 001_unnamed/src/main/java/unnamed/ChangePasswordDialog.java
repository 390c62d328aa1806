/*
 * Modal form with two masked fields, one for a new password and one for its repeat, plus Change
 * and Cancel buttons. Pressing Change, or activating either field, runs ChangePasswordListener,
 * which checks the input and then closes the dialog.
 */
package unnamed;

public final class ChangePasswordDialog extends Dialog {

	public TextField newPassword;
	public TextField verifyPassword;

	public ChangePasswordDialog() {
		super("Change Password");
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();

		newPassword = new TextField();
		verifyPassword = new TextField();
		newPassword.setMasked(true);
		verifyPassword.setMasked(true);

		Container panel2 = new Container();
		panel2.addSpacer(new BorderInsets(5));
		BagProps c1;
		c1 = panel2.addWrapped(new TextLabel2("New Password"));
		c1.anchor = 1;
		panel2.addWrapped(newPassword).setOverriddenWidth(150);
		c1 = panel2.addWrapped(new TextLabel2("Verify New Password"));
		c1.newRow = true;
		c1.anchor = 1;
		panel2.addWrapped(verifyPassword).setOverriddenWidth(150);
		c1 = addWrapped(panel2);
		c1.stretch = 1;

		ButtonPanel panel23 = new ButtonPanel();
		Button2 button24;
		panel23.addChildDefault(button24 = new Button2("Change", new ChangePasswordListener(this)));
		// Activating either text field fires the same Change button, so both fields lead to the
		// same validation.
		newPassword.addActivateListener(button24);
		verifyPassword.addActivateListener(button24);
		panel23.addButtonWithCallback("Cancel");
		c1 = addWrapped(panel23);
		c1.newRow = true;
		c1.stretch = 1;
		newPassword.requestFocus();
	}

	@Override
	public final Dialog showWith(Widget parent, EventListener2 result) {
		// The dialog is larger when sLayoutEnabled is set: 400 by 250 instead of 350 by 180.
		int width = sLayoutEnabled ? 400 : 350;
		int height = sLayoutEnabled ? 250 : 180;
		return super.showAt(parent, result, width, height);
	}
}
