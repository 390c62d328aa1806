/*
 * Stores the secondary split's position under "ui_hdofs" plus the current tab view key, then
 * schedules an update.
 */
package unnamed;

final class HdofsSaveActionListener implements EventListener2 {

		private MainWindow parent;

		HdofsSaveActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.putSetting("ui_hdofs" + parent.tabViewKey(), parent.secondarySplit.getPosition());
			parent.scheduleUpdate();
		}
	}
