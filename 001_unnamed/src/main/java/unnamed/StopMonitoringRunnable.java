/*
 * Step for a single device: it calls markDevice on the owning task's session with the task's
 * startedByUser flag and true.
 */
package unnamed;

final class StopMonitoringRunnable implements Runnable {
	private StopMonitoringTask owner;
	private Device device;

	StopMonitoringRunnable(StopMonitoringTask task, Device node) {
		this.owner = task;
		this.device = node;
	}

	@Override
	public final void run() {
		owner.session.markDevice(this.device, owner.startedByUser, true);
	}
}
