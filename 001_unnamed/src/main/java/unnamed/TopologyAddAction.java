package unnamed;

final class TopologyAddAction implements EventListener2 {

		private MainWindow parent;

		TopologyAddAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final TopologyNodeList tree = parent.topologyView;
			tree.onCreate();
		}
	}
