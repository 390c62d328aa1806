/*
 * Opens the server's /diag page in a browser. It uses the navigator's host, or localhost, and adds
 * port 9081 when the address has no colon.
 */
package unnamed;

final class OpenDiagnosticsListener implements EventListener2 {
	OpenDiagnosticsListener(DiagnosticsPanel diagnosticsPanel
) {
	}


	@Override
	public final void actionPerformed(GenericEvent se) {
		String addr;
		if ((addr = MainWindow.getInstance().getNavigator().getHost()) == null) {
			addr = "localhost";
		}

		// Any colon counts as a port being present.
		if (addr.indexOf(":") == -1) {
			addr = addr + ":9081";
		}

		try {
			BrowserLauncher.openUrl("http://" + addr + "/diag");
		} catch (Throwable ex) {
			// Any failure to launch the browser is only logged.
			Loggers.libraryLog.error("got ex ", ex);
		}
	}


}
