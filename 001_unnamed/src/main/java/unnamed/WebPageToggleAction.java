package unnamed;

final class WebPageToggleAction implements EventListener2 {

		private boolean enable;

		private MainWindow parent;

		WebPageToggleAction(MainWindow parent, boolean enable) {
			this.parent = parent;
			this.enable = enable;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final ServerSettings settings = MainWindow.getContext().getSettings();
			settings.setFormsEnabled(enable);
			MainWindow.webPageEnabled = enable;
			MainWindow.getContext().refreshItem(settings);
		}
	}
