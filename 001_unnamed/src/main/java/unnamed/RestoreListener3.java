/*
 * Restore button handler that starts the restore page's task.
 */
package unnamed;

final class RestoreListener3 implements EventListener2 {
	private RestoreBackupPage page;

	RestoreListener3(RestoreBackupPage restorePage) {
		page = restorePage;
	}

	public void actionPerformed(GenericEvent e) {
		page.startTask();
	}

}
