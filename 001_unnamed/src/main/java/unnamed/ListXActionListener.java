/*
 * Action that makes its main window show the unfiltered list when fired.
 */
package unnamed;

final class ListXActionListener implements EventListener2 {

		private MainWindow parent;

		ListXActionListener(MainWindow parent) {
			this.parent = parent;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			parent.showUnfilteredList();
		}
	}
