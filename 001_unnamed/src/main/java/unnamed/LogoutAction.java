package unnamed;

final class LogoutAction implements EventListener2 {

		private MainWindow parent;

		LogoutAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			MainWindow.getContext().setActiveUserName();
			MainWindow.restartClient();
		}
	}
