/*
 * Toggles the active device list's showDco flag, reloads its items, saves the new value under
 * "lst_dco" and schedules an update. Nothing happens when there is no active view.
 */
package unnamed;

final class FirstBranchToggleAction implements EventListener2 {

		private MainWindow parent;

		FirstBranchToggleAction(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			if (parent.activeView != null) {
				DeviceListPanel activeView = parent.activeView;
				activeView.showDco = !activeView.showDco;
				activeView.reloadItems(false);
				MainWindow.getInstance().putSetting("lst_dco", activeView.showDco);
				MainWindow.getInstance().scheduleUpdate();
			}
		}
	}
