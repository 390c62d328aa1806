package unnamed;

final class ShutdownWaiter implements Runnable {

	private Server server;

	ShutdownWaiter(Server server) {
		this.server = server;
	}

	/**
	 * Waits 3 seconds, then forces the shutdown unless the application is already shutting down.
	 */
	public final void run() {
		Thread.currentThread().setName(
			"Server shut-down grace-period waiter thread...");
		// Sleep 3 seconds
		Server.sleepMillis(3000);

		this.server.app.warn(
			"Timed-out waiting for clean shut-down, performing forced shut down...");
		// Skip the cleanup if the application is already shutting down
		if (!this.server.app.shuttingDown)
			this.server.finishShutdown();
	}
}
