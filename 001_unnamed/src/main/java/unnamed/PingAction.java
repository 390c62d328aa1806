package unnamed;

import java.util.List;

final class PingAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		PingAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			final boolean shift = ev.isConsumed();
			parent.pingDevices(items, shift);
		}
	}
