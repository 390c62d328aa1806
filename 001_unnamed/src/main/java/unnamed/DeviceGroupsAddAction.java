package unnamed;

final class DeviceGroupsAddAction implements EventListener2 {

		private MainWindow parent;

		DeviceGroupsAddAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final TopologyNodeList tree = (TopologyNodeList) parent.getDeviceGroupTree();
			tree.onCreate();
		}
	}
