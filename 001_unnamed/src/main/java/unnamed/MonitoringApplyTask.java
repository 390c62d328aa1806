/*
 * Connects to the newly added device and sends it the monitoring probes built by
 * StartMonitoringTask, passing the configured stats interval for both interval arguments. The
 * device session is closed and the owner's session state cleared on every path.
 */
package unnamed;

import java.util.ArrayList;

final class MonitoringApplyTask implements Runnable {
	private AddManualDeviceTask owner;

	MonitoringApplyTask(final AddManualDeviceTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final Device dev = (Device) owner.device;

		final DeviceSession session = new DeviceSession(dev, owner.session);

		try {
			session.connect();

			final ArrayList probes = new ArrayList();

			final int probeId = owner.session.getSettings().getStatsInterval(dev);

			StartMonitoringTask.addProbes(probes, probeId, probeId,
					2, owner.session, dev.getPlatform());
			owner.session.sendToDevice(dev, probes, owner.startedByUser, true);
		} finally {
			session.close();
			owner.session.clearState();
		}
	}
}
