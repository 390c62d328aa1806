package unnamed;

import java.util.Iterator;

/**
 * Runs after the server has loaded its databases: fetches the hardware information (regulatory
 * domains, board info) of the managed devices it lacks, so that their configuration can be edited.
 */
final class StartupWorker implements Runnable {
	private final Server server;
	private final ServerApp app;

	StartupWorker(Server server, ServerApp app) {
		this.server = server;
		this.app = app;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("Server start-up worker thread");
		if (ServerApp.simulationMode) {
			return;
		}
		Iterator deviceIt = app.getAllDevices().iterator();
		while (deviceIt.hasNext()) {
			Device dev = (Device) deviceIt.next();
			if (!dev.isOnlineOrOffline() || dev.isSimulated() || server.hasHwInfo(dev.id)) {
				continue;
			}
			try {
				app.log("fetching missing hardware info of " + dev);
				server.fetchHwInfo(dev);
			} catch (Throwable e) {
				app.logError("failed fetching hardware info of " + dev, e);
			}
		}
	}
}
