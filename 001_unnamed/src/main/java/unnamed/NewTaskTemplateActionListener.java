package unnamed;

final class NewTaskTemplateActionListener implements EventListener2 {

		private Item item;

		private MainWindow parent;

		NewTaskTemplateActionListener(MainWindow parent, Item item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Item item = this.item;
			parent.newTaskTemplate(item);
		}
	}
