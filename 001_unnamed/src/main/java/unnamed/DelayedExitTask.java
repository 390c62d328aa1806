package unnamed;

/**
 * Waits 3000 ms, then ends the VM with exit status 0.
 */
final class DelayedExitTask implements Runnable {

	private InstallerWindow installer;
		
	DelayedExitTask(InstallerWindow installer) {
		this.installer = installer;
	}
	
	@Override
	public final void run() {
			// wait a while before exiting the VM
			InstallerWindow.sleepFor(3000);
			
			System.out.println("exiting deamon thread...");
			System.exit(0);
	}
}
