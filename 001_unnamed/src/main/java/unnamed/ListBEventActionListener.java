package unnamed;

final class ListBEventActionListener implements EventListener2 {

		private MainWindow parent;

		ListBEventActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.showFirmwareList();
		}
	}
