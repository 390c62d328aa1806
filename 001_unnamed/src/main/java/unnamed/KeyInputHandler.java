package unnamed;

/**
 * Passes the keys no widget took to the main window's shortcuts.
 */
final class KeyInputHandler implements KeyListener2 {

	private MainWindow owner;

	KeyInputHandler(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleKey(KeyEvent2 event) {
		return owner.handleKey(event);
	}
}
