/*
 * Runs the dialog's validation-and-apply step when Set Credentials is pressed; its boolean result
 * is discarded.
 */
package unnamed;

final class SshOkListener implements EventListener2 {

		private SshCredentialsDialog dialog;

		SshOkListener(SshCredentialsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			dialog.validateAndApply();
		}
	}
