/*
 * Action that opens the detail view for its item, passing the item's parent and the item's index
 * among that parent's children; the item needs a non-null parent.
 */
package unnamed;

final class EditAction implements EventListener2 {

		private Node2 item;

		private MainWindow parent;

		EditAction(MainWindow parent, Node2 item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Node2 item = this.item;
			parent.showDetailFor(item, item.parent, item.parent.getChildren().indexOf(item));
		}
	}
