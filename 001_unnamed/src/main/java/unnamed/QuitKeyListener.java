/*
 * Ends the JVM with status 0 whenever a key press produces the character 'l'.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class QuitKeyListener extends KeyAdapter {

	QuitKeyListener(InstallerWindow installer) {
	}
	
	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyChar() == 'l')
			System.exit(0);
	}
}
