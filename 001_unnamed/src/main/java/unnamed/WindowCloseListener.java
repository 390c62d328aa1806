/*
 * Sends a window's closing event to exit on the installer window passed to the constructor.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

	private InstallerWindow installer;
	
	WindowCloseListener(InstallerWindow installer) {
		this.installer = installer;
	}
	
	@Override
	public final void windowClosing(WindowEvent e) {
		installer.exit();
	}
}
