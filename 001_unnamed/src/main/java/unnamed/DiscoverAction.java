package unnamed;

final class DiscoverAction implements EventListener2 {

		private MainWindow parent;

		DiscoverAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final boolean shift = ev.isConsumed();
			parent.discoverFrom(MainWindow.getContext().getRootNode(), shift);
		}
	}
