/*
 * Relays a button event to ConfigForm.cancel, marking the form as changed.
 */
package unnamed;

final class CancelListener
	implements EventListener2 {

	private ConfigForm form;

	CancelListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		form.cancel();
	}
}
