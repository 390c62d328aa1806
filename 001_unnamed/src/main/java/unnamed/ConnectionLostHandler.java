package unnamed;

/**
 * Run by the connection to the server when it drops: asks on the user
 * interface thread whether to reconnect.
 */
final class ConnectionLostHandler implements Runnable {

	private MainWindow owner;

	private Container root;

	private boolean posted;

	ConnectionLostHandler(MainWindow owner, Container root) {
		this.owner = owner;
		this.root = root;
	}

	@Override
	public final void run() {
		if (!posted) {
			posted = true;
			root.runOnUi(this);
			return;
		}
		owner.showConnectionLost();
	}
}
