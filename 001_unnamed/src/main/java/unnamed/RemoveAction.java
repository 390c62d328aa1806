package unnamed;

import java.util.List;

final class RemoveAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		RemoveAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			MainWindow.access$1100(parent, items);
		}
	}
