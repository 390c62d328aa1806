package unnamed;

final class ItemSelectedEventActionListener implements EventListener2 {

		private Item item;

		private MainWindow parent;

		ItemSelectedEventActionListener(MainWindow parent, Item item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Item item = this.item;
			final boolean shift = ev.isConsumed();
			parent.moveTo((GroupItem) item, shift);
		}
	}
