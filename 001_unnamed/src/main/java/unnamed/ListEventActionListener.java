package unnamed;

final class ShowEventsActionListener implements EventListener2 {

		private MainWindow parent;

		ShowEventsActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			MainWindow.getInstance().showTopologyTab();
			parent.flushPanel();
		}
	}
