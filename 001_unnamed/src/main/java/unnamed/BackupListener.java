/*
 * Starts a database backup through the main context, then tells the user that the archive lands in
 * the server's installation directory.
 */
package unnamed;

final class BackupListener implements EventListener2 {
	private DiagnosticsPanel panel;

	BackupListener(DiagnosticsPanel el) {
		this.panel = el;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		MainWindow.getContext().backupDatabases();
		Dialog.showMessage("Database backup initiated, archive file will be placed in server's installation directory",
			"Information",
			panel);
	}
}
