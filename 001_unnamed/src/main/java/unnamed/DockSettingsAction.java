package unnamed;

final class DockSettingsAction implements EventListener2 {

		private MainWindow parent;

		DockSettingsAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			new PanelDockingSettings().showIn(parent.getRootPanel());
		}
	}
