package unnamed;

final class TopologySelectAction implements EventListener2 {

		private MainWindow parent;

		TopologySelectAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.setPanelTree(parent.topologyView);
		}
	}
