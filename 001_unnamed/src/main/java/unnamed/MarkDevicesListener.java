/*
 * Sets remember on each DeviceSettings in its list, then calls the next listener with a null
 * event, so that listener receives no event object.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class MarkDevicesListener implements EventListener2 {

			private List devices;
			private EventListener2 next;

			MarkDevicesListener(SshCredentialsDialog dialog, List devices, EventListener2 next) {
				this.devices = devices;
				this.next = next;
			}

			@Override
			public final void actionPerformed(GenericEvent ev) {
				for (Iterator it = this.devices.iterator(); it.hasNext(); ) {
					DeviceSettings s = (DeviceSettings) it.next();
					s.remember = true;
				}
				this.next.actionPerformed(null);
			}
		}
