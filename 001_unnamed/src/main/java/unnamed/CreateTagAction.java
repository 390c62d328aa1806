package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Tags the current configurations of the devices under the name entered in the
 * tag name dialog: the server stores the tag with the configuration backup of
 * each device.
 */
final class CreateTagAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		CreateTagAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final DeviceManager context = MainWindow.getContext();
			final Backup backup = new Backup();
			backup.setName(((TextInputDialog) ev.source).getText());
			backup.owner = context.getActiveScene().name;
			for (Iterator it = items.iterator(); it.hasNext();) {
				backup.entries.add(new Device3(((Device) it.next()).id));
			}
			context.sendItem(backup);
		}
	}
