package unnamed;

/**
 * Runs the server's heartbeat distribution loop (Server.distributeHeartbeats).
 */
final class HeartbeatDistributor implements Runnable {
	private final Server server;

	HeartbeatDistributor(Server server) {
		this.server = server;
	}

	@Override
	public final void run() {
		Server.access$000(server);
	}
}
