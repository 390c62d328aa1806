package unnamed;

final class SelectAllAction implements EventListener2 {

		private MainWindow parent;

		SelectAllAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final TreeTable table = parent.getView().getTable();
			table.rebuildActions(); // all rows, or none when all are selected
			table.refreshSelection();
		}
	}
