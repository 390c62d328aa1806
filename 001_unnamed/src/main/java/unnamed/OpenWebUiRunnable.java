package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Opens the web interface of each device in the system browser.
 */
final class OpenWebUiRunnable implements Runnable {

	private MainWindow owner;

	private List devices;

	OpenWebUiRunnable(MainWindow owner, List devices) {
		this.owner = owner;
		this.devices = devices;
	}

	@Override
	public final void run() {
		for (Iterator it = devices.iterator(); it.hasNext();) {
			Device device = (Device) it.next();
			Integer port = device.getWebPort();
			String url;
			if (port != null && port.intValue() == 443) {
				url = "https://" + device.getEffectiveIp();
			} else if (port != null && port.intValue() != 0 && port.intValue() != 80) {
				url = "http://" + device.getEffectiveIp() + ":" + port;
			} else {
				url = "http://" + device.getEffectiveIp();
			}
			try {
				BrowserLauncher.openUrl(url);
			} catch (Throwable t) {
				Loggers2.uiLog.error("cannot open " + url, t);
			}
		}
	}
}
