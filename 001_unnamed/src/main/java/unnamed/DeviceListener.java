package unnamed;

/**
 * The client's clock (GameClient.login starts it): every intervalSeconds, the user's clock interval, it refreshes
 * the activity state of the node tree.
 */
final class DeviceListener extends EmptyListener {
	final GameClient owner;
	int intervalSeconds;
	final AnimationFrame progressListener = new AnimationFrame() {
		@Override
		public void onFrame(int elapsed, float fraction, boolean completed) {
			owner.refreshStatus();
		}
	};

	DeviceListener(GameClient owner, MainWindow window) {
		this.owner = owner;
	}
}
