package unnamed;

final class MarkAllCheckedAction implements EventListener2 {

		private MainWindow parent;

		MarkAllCheckedAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.markAllAlertsChecked();
		}
	}
