package unnamed;

/**
 * Gives a task's thread ten seconds to end on its own, then forces it to stop and records the task
 * as canceled.
 */
final class DelayedCancelTask implements Runnable {
	private DeviceTask2 owner;
	
	DelayedCancelTask(DeviceTask2 session) {
		this.owner = session;
	}

	
	@Override
	public final void run() {
		//----- wait 10 seconds before stopping the task thread
		try {
			Thread.sleep(10000);
		} catch (InterruptedException cancelledex) {
		}
		
		// status 4: task already finished
		if (owner.status != 4) {
			NetUtils.stopThread(owner.thread, 5000);
			// Status is checked again because the task can still finish while its thread is being
			// stopped, and that result must not be replaced by status 3.
			if (owner.status != 4) {
				owner.finish(3, "Task was canceled by user "+owner.canceledByUser);
			}
		}
	}
}
