package unnamed;

final class DeviceGroupsSelectAction implements EventListener2 {

		private MainWindow parent;

		DeviceGroupsSelectAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.setPanelTree(parent.getDeviceGroupTree());
		}
	}
