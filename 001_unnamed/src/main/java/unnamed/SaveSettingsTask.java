package unnamed;

/**
 * Sends the user's settings (window layout, columns, ...) to the server; the
 * main window schedules it a few seconds after a change.
 */
final class SaveSettingsTask implements Runnable {

	private MainWindow owner;

	SaveSettingsTask(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MainWindow.getContext().refreshItem(MainWindow.getContext().getActiveScene());
	}
}
