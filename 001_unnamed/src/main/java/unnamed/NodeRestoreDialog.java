/*
 * Screen that shows the contents of one backup node in a RestoreDialogContent. restoreDialogOpen
 * returns to the backup list that opened it.
 */
package unnamed;

public class NodeRestoreDialog extends ScreenBase {
	NodeTablePanel parent4;

	public NodeRestoreDialog() {
	}

	public NodeRestoreDialog(ControlPanelView parent, Node2 bc, NodeTablePanel parentLastBackupSelection) {
		this.parent3 = parent;
		this.parent4 = parentLastBackupSelection;
		// bc must be non-null, because its contents fill the restore panel.
		Node2 backup = bc;
		MainWindow.getContext();

		this.addFixedSpacer(0, 0);


		RestoreConfigPanel restorePanel = new RestoreDialogContent(this);
		restorePanel.setItems(backup.getContents());
		restorePanel.initPage();
		restorePanel.applyEnabled(false);

		BagProps bigBorderProps;
		(bigBorderProps = addWrapped(restorePanel)).stretch = 3;
		bigBorderProps.priority = 3;

	}

	/**
	 * Shows the stored list inside the control panel when there is one, otherwise navigates to it
	 * directly.
	 */
	static void restoreDialogOpen(NodeRestoreDialog dialog) {
		if (dialog.parent3 != null) {
			dialog.parent3.showPanel(dialog.parent4, 2);
		} else {
			dialog.navigateTo(dialog.parent4, 2);
		}
	}

}
