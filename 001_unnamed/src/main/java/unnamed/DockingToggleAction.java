package unnamed;

final class DockingToggleAction implements EventListener2 {

		private boolean enable;

		private MainWindow parent;

		DockingToggleAction(MainWindow parent, boolean enable) {
			this.parent = parent;
			this.enable = enable;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final User user = MainWindow.getContext().getActiveScene();
			if (enable) {
				user.permissionBits |= 8;
			}
			else {
				user.permissionBits &= ~8;
			}
			parent.applyUserOptions();
			parent.scheduleUpdate();
		}
	}
