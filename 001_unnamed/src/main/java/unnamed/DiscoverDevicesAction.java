/*
 * Action bound to one item. Firing it calls MainWindow.discoverFrom with the item cast to
 * GroupItem and the event's isConsumed value as the shift flag.
 */
package unnamed;

final class DiscoverDevicesAction implements EventListener2 {

		private Node2 item;

		private MainWindow parent;

		DiscoverDevicesAction(MainWindow parent, Node2 item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Node2 item = this.item;
			final boolean shift = ev.isConsumed();
			parent.discoverFrom((GroupItem) item, shift);
		}
	}
