package unnamed;

final class UndoListener implements EventListener2 {

		private MainWindow parent;

		UndoListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.getDeviceGroupTree().refresh();
		}
	}
