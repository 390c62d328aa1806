/*
 * Resets the SMTP port field whenever the authentication type changes, to 25 for values 0 and 1
 * and to 465 for any other value, then calls the page's cancel.
 */
package unnamed;

final class AuthTypeListener implements EventListener2 {
	private SmtpSettings page;

	AuthTypeListener(SmtpSettings page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		int i;
		if ((i = ((ComboBox) l.source).getSelectedInteger().intValue()) != 0 && i != 1) {
			this.page.portField.replaceText("465");
		} else {
			this.page.portField.replaceText("25");
		}

		this.page.cancel();
	}
}
