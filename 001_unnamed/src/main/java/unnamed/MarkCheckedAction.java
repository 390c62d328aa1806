package unnamed;

import java.util.List;

final class MarkCheckedAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		MarkCheckedAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			parent.markChecked(items);
		}
	}
