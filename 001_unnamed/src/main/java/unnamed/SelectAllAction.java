package unnamed;

final class SelectAllAction implements EventListener2 {

		private MainWindow parent;

		SelectAllAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final TreeTable table = parent.getView().getTable();
			if (table.getSelectedItems().size() == table.getAllItems().size()) {
				table.clearSelectionOnly();
			} else {
				table.selectAll();
			}
			table.refreshSelection();
		}
	}
