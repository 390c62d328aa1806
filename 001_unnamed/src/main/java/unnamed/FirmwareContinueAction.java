package unnamed;

import java.util.List;

final class FirmwareContinueAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		FirmwareContinueAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			parent.addTask(new FirmwareUpdateTask().prepare(items, MainWindow.getContext(), false), false);
		}
	}
