package unnamed;

/**
 * Periodically writes out what the server keeps in memory: the device registrations, the hardware
 * information and the current event segments (the statistics are saved by the heartbeat distribution).
 */
final class MaintenanceTask implements Runnable {
	private static final long PERIOD_MILLIS = 60000L;

	private final Server server;

	MaintenanceTask(Server server) {
		this.server = server;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("Server maintenance thread");
		while (true) {
			Server.sleepMillis(PERIOD_MILLIS);
			try {
				server.flushRegistrations();
				server.saveHwInfo();
				server.app.layoutHandler.flushIfDue();
			} catch (Throwable e) {
				ServerApp.log.error("MAINTENANCE:: got ex while saving", e);
			}
		}
	}
}
