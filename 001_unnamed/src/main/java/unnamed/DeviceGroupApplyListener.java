/*
 * Apply handler of DeviceGroupDialog. It adds the dialog's devices to the group focused in its
 * list; in move mode it first takes them out of the source group. It then refreshes each changed
 * group and closes the dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class DeviceGroupApplyListener implements EventListener2 {

		private DeviceGroupDialog dialog;

		DeviceGroupApplyListener(DeviceGroupDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			DevicesGroup selectedGroup = (DevicesGroup) this.dialog
					.groupList.getFocusedItem();
			if (selectedGroup == null) {
				Dialog.showError("Please, select device group", this.dialog);
				return;
			}
			if (dialog.move) {
				dialog.group.excludeDevices(dialog.devices);
				MainWindow.getContext().refreshItem(dialog.group);
			}

			// Merges the target group's existing excludedIds with the device ids through a set, so
			// ids already present are not added twice. The resulting list follows HashSet order,
			// not insertion order.
			Set ids = new HashSet();
			if (selectedGroup.excludedIds != null) ids.addAll(selectedGroup.excludedIds);
			for (Iterator it = dialog.devices.iterator(); it.hasNext(); ) {
				Node2 entry = (Node2) it.next();
				ids.add(Integer.valueOf(entry.id));
			}
			List n = new ArrayList();
			n.addAll(ids);
			selectedGroup.excludedIds = n;
			MainWindow.getContext().refreshItem(selectedGroup);
			dialog.close();
		}
	}
