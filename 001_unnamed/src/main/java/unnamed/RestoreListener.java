/*
 * Relays the Restore Configurations button to the panel's restore method.
 */
package unnamed;

final class RestoreListener
	implements EventListener2 {

	private RestoreDialogContent dialog;

	RestoreListener(RestoreDialogContent dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent se) {
		dialog.restore();
	}
}
