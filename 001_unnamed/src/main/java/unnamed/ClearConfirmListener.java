/*
 * Runs once the ignore confirmation is accepted. It sets ignoreDevice on every DeviceSettings row
 * that is selected in the dialog's device list at that moment.
 */
package unnamed;

import java.util.Iterator;

final class ClearConfirmListener implements EventListener2 {

		private SshCredentialsDialog dialog;

		ClearConfirmListener(SshCredentialsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			for (Iterator it = dialog.devices.getSelectedItems().iterator(); it.hasNext(); ) {
				DeviceSettings entry = (DeviceSettings) it.next();

				entry.ignoreDevice = true;
			}
		}
	}
