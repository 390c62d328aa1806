package unnamed;

final class NewDeviceGroupActionListener implements EventListener2 {

		private Item item;

		private MainWindow parent;

		NewDeviceGroupActionListener(MainWindow parent, Item item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Item item = this.item;
			parent.newDeviceGroup(item);
		}
	}
