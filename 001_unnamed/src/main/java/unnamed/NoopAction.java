package unnamed;

final class NoopAction implements EventListener2 {

		private MainWindow parent;

		NoopAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.updateToolbarActions();
		}
	}
