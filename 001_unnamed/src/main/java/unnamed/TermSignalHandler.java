package unnamed;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Shuts the server down on SIGTERM.
 */
final class TermSignalHandler implements SignalHandler {
	private final Server server;

	TermSignalHandler(Server server) {
		this.server = server;
	}

	@Override
	public final void handle(Signal signal) {
		server.logMessage(SignalHandler2.describeSignal(signal));
	}
}
