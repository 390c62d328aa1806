package unnamed;

final class ReconnectAction implements EventListener2 {

		private MainWindow parent;

		ReconnectAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			MainWindow.restartClient();
		}
	}
