package unnamed;

final class SyslogToggleAction implements EventListener2 {

		private boolean enable;

		private MainWindow parent;

		SyslogToggleAction(MainWindow parent, boolean enable) {
			this.parent = parent;
			this.enable = enable;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final ServerSettings settings = MainWindow.getContext().getSettings();
			settings.setSyslogEnabled(enable);
			MainWindow.syslogEnabled = enable;
			MainWindow.getContext().refreshItem(settings);
		}
	}
