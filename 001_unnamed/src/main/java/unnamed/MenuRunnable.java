package unnamed;

final class MenuRunnable implements EventListener2 {

		private ButtonMenuHolder holder;

		private MainWindow parent;

		MenuRunnable(MainWindow parent, ButtonMenuHolder holder) {
			this.parent = parent;
			this.holder = holder;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.showSelectionMenu(holder);
		}
	}
