package unnamed;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Shuts the server down on SIGHUP.
 */
final class HupSignalHandler implements SignalHandler {
	private final Server server;

	HupSignalHandler(Server server) {
		this.server = server;
	}

	@Override
	public final void handle(Signal signal) {
		server.logMessage(SignalHandler2.describeSignal(signal));
	}
}
