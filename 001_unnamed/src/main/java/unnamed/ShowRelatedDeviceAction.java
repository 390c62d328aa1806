package unnamed;

final class ShowRelatedDeviceAction implements EventListener2 {

		private Alert item;

		private MainWindow parent;

		ShowRelatedDeviceAction(MainWindow parent, Alert item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Alert item = this.item;
			parent.showAlertSource(item);
		}
	}
