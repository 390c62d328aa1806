/*
 * Deferred action that, when run, asks the task's session to reboot the captured device list.
 */
package unnamed;

import java.util.List;

final class RebootRunnable
	implements Runnable {
	private RebootTask    task;
	private List     devices;

	RebootRunnable(RebootTask rebootTask, List list) {
		task = rebootTask;
		devices = list;
	}

	@Override
	public final void run() {
		task.session.rebootDevices(devices);
	}
}
