/*
 * Shows the topology list in the main window, then updates the parent window's toolbar actions.
 */
package unnamed;

final class ListEventActionListener implements EventListener2 {

		private MainWindow parent;

		ListEventActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			MainWindow.getInstance().showTopologyList();
			parent.updateToolbarActions();
		}
	}
