package unnamed;

final class ConnectionStateAction implements EventListener2 {

		private MainWindow parent;

		ConnectionStateAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			MainWindow.access$1400(parent, parent.tabs.getSelectedIndex());
		}
	}
