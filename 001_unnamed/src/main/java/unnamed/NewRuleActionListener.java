package unnamed;

final class NewRuleActionListener implements EventListener2 {

		private Item item;

		private MainWindow parent;

		NewRuleActionListener(MainWindow parent, Item item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Item item = this.item;
			parent.newRule(item);
		}
	}
