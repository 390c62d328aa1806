package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web address in the system browser.
 */
public final class BrowserLauncher {

	public static void openUrl(String url) throws Exception {
		Desktop.getDesktop().browse(new URI(url));
	}
}
