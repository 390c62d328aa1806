package unnamed;

final class ItemOnlyActionListener implements EventListener2 {

		private Item item;

		private MainWindow parent;

		ItemOnlyActionListener(MainWindow parent, Item item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Item item = this.item;
			parent.expandTree((GroupItem) item);
		}
	}
