package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Removes third-party or planned devices from the topology; what was connected
 * below them moves up to their parent.
 */
final class RemoveThirdPartyAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		RemoveThirdPartyAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final ChangeSet changes = new ChangeSet();
			MainWindow.access$1200(parent, items, changes);
			for (Iterator it = items.iterator(); it.hasNext();) {
				changes.addRemoval((Node2) it.next());
			}
			MainWindow.getContext().notifyLayoutUpdated(changes);
		}
	}
