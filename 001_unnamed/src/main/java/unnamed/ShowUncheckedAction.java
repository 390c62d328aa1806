package unnamed;

final class ShowUncheckedAction implements EventListener2 {

		private Device item;

		private MainWindow parent;

		ShowUncheckedAction(MainWindow parent, Device item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Device item = this.item;
			parent.showDeviceAlerts(item);
		}
	}
