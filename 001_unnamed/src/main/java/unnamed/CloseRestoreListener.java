/*
 * Back button of the restore view; returns to the backup list through
 * NodeRestoreDialog.restoreDialogOpen.
 */
package unnamed;

final class CloseRestoreListener
	implements EventListener2 {

	private RestoreDialogContent dialog;

	CloseRestoreListener(RestoreDialogContent dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		NodeRestoreDialog.restoreDialogOpen(dialog.owner);
	}

}
