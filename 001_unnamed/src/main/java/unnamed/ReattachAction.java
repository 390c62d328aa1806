package unnamed;

import java.util.List;

final class ReattachAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		ReattachAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			parent.reattachDevices(items);
		}
	}
