package unnamed;

import java.util.List;

final class SpeedTestAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		SpeedTestAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			final boolean shift = ev.isConsumed();
			parent.runSpeedTest(items, shift);
		}
	}
