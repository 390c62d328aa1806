package unnamed;

final class RefreshActionListener implements EventListener2 {

		private MainWindow parent;

		RefreshActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.refreshView();
		}
	}
