package unnamed;

final class UndockAction implements EventListener2 {

		private MainWindow parent;

		UndockAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.toggleDevicePanelDocking();
		}
	}
