package unnamed;

final class EditUserSettingsAction implements EventListener2 {

		private MainWindow parent;

		EditUserSettingsAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.editCurrentUser();
		}
	}
