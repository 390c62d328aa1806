package unnamed;

final class ListCEventActionListener implements EventListener2 {

		private MainWindow parent;

		ListCEventActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.showGroupsList();
		}
	}
