package unnamed;

/**
 * "Exit" of the connection-lost dialog.
 */
final class DismissAction implements Action {

	private MainWindow parent;

	DismissAction(MainWindow parent) {
		this.parent = parent;
	}

	@Override
	public final void onAction() {
		System.exit(0);
	}
}
