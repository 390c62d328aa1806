package unnamed;

import java.util.List;

final class DownloadConfigAction implements EventListener2 {

		private List items;

		private MainWindow parent;

		DownloadConfigAction(MainWindow parent, List items) {
			this.parent = parent;
			this.items = items;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final List items = this.items;
			parent.downloadConfigurations(items);
		}
	}
