/*
 * Sets the dialog's confirming flag, then asks before moving the selected devices to ignored. A
 * Yes answer runs ClearConfirmListener on the selection as it stands at that time.
 */
package unnamed;

final class IgnoreConfirmListener implements EventListener2 {

		private SshCredentialsDialog dialog;

		IgnoreConfirmListener(SshCredentialsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			SshCredentialsDialog dialog = this.dialog;
			dialog.confirming = true;
			Dialog.showConfirm("Are you sure you want to " +
							"move selected device(s) to 'Ignored devices' folder?", "Yes", "No",
					dialog, new ClearConfirmListener(dialog));
		}
	}
