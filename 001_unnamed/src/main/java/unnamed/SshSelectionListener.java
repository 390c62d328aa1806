/*
 * Keeps the dialog's two buttons enabled only while at least one device row is selected, rechecked
 * on every node change.
 */
package unnamed;

final class SshSelectionListener extends NodeListenerAdapter {

		private SshCredentialsDialog dialog;

		SshSelectionListener(SshCredentialsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onNodeChanged(TreeList tree, Object node) {
			boolean have = tree.getSelectedItems().size() > 0;
			dialog.okButton.setDisabled(!have);
			dialog.cancelButton.setDisabled(!have);
		}
	}
