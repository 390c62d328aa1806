package unnamed;

import java.util.List;

/**
 * The "Device Menu" button of the selection toolbar: opens the context menu of
 * the selected devices below the button.
 */
final class ListGroupAction implements EventListener2 {

		private List items;

		private Button2 button;

		private MainWindow parent;

		ListGroupAction(MainWindow parent, List items, Button2 button) {
			this.parent = parent;
			this.items = items;
			this.button = button;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final PopupMenu menu = new PopupMenu();
			parent.buildContextMenu(items, menu, null, 2);
			if (menu.getChildren().size() != 0) {
				menu.openFrom(button, button.getBounds().getBottomLeft(), 1);
			}
		}
	}
