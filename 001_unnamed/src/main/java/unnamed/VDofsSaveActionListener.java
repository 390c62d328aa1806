/*
 * Stores the primary split's position under "ui_vdofs" plus the current tab view key, then
 * schedules an update.
 */
package unnamed;

final class VDofsSaveActionListener implements EventListener2 {

		private MainWindow parent;

		VDofsSaveActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.putSetting("ui_vdofs" + parent.tabViewKey(), parent.primarySplit.getPosition());
			parent.scheduleUpdate();
		}
	}
