package unnamed;

/**
 * Runs the loop answering the clients' device-statistics segment requests.
 */
final class DevStatsDistributor implements Runnable {
	private final Server server;

	DevStatsDistributor(Server server) {
		this.server = server;
	}

	@Override
	public final void run() {
		Server.access$100(server);
	}
}
