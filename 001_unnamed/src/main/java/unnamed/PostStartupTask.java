package unnamed;

import java.util.Iterator;

/**
 * Runs once the server is up: looks for configuration changes made on the managed devices while the
 * server was down (each change is backed up and reported like one seen while running).
 */
final class PostStartupTask implements Runnable {
	private final Server server;

	PostStartupTask(Server server) {
		this.server = server;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("Server post-startup thread");
		if (ServerApp.simulationMode) {
			return;
		}
		Iterator deviceIt = server.app.getDeviceList().iterator();
		while (deviceIt.hasNext()) {
			Device dev = (Device) deviceIt.next();
			if (!dev.isOnlineOrOffline() || dev.isSimulated() || !dev.isStatusReachable()) {
				continue;
			}
			try {
				server.checkConfigChange(dev);
			} catch (Throwable e) {
				server.app.logError("failed checking configuration of " + dev, e);
			}
		}
	}
}
