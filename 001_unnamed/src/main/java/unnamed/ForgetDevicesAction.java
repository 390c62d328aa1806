package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends the device properties edited in the properties dialog to the server;
 * a device whose parent was changed there moves under its new parent.
 */
final class ForgetDevicesAction implements EventListener2 {

		private PanelFactoryDialog dialog;

		private Map parentIds;

		private MainWindow parent;

		ForgetDevicesAction(MainWindow parent, PanelFactoryDialog dialog, Map parentIds) {
			this.parent = parent;
			this.dialog = dialog;
			this.parentIds = parentIds;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final ChangeSet changes = new ChangeSet();
			for (Iterator it = dialog.getItems().iterator(); it.hasNext();) {
				final HardwareItem item = (HardwareItem) it.next();
				final Integer parentId = (Integer) parentIds.get(item.id);
				changes.addEntry(item, parentId != null && parentId.intValue() != item.parentId ? item.parentId : 0);
			}
			MainWindow.getContext().notifyLayoutUpdated(changes);
		}
	}
