package unnamed;

final class NewUserAction implements EventListener2 {

		private Node2 item;

		private MainWindow parent;

		NewUserAction(MainWindow parent, Node2 item) {
			this.parent = parent;
			this.item = item;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			final Node2 item = this.item;
			parent.newUser(item);
		}
	}
