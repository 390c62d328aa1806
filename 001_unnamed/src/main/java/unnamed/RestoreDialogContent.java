/*
 * Restore panel for a NodeRestoreDialog, holding its owner so that the Back button can return to
 * the backup list.
 */
package unnamed;

final class RestoreDialogContent
	extends RestoreConfigPanel {

	final NodeRestoreDialog owner;

	RestoreDialogContent(NodeRestoreDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void fillPanel(ButtonPanel buttonPanel) {
		// Back returns to the list; Restore Configurations calls restore on this panel.
		buttonPanel.addButton("Back", new CloseRestoreListener(this));
		buttonPanel.addButton("Restore Configurations", new RestoreListener(this));
	}
}
