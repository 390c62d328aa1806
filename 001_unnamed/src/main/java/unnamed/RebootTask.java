/*
 * Reboots the task's devices. After runOnAllDevices agrees, each unfinished item is marked as
 * status 1, reported through Commands and given a RebootRunnable for its single device. The task
 * then disconnects devices and waits for them to come back online.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RebootTask
	extends DeviceListTask {
	public RebootTask() {
	}

	@Override
	public final String getShortName() {
		return "Reboot";
	}

	@Override
	public final String getTypeName() {
		return "Rebooting " + devices.size() + " device(s)";
	}

	@Override
	public final void execute() {
		// If runOnAllDevices returns false, the method stops here before any item is touched.
		if (!runOnAllDevices("Proceed with rebooting", "Cancel rebooting", "Reboot canceled by user"))
			return;
		String reboot = "Reboot";
		for (Iterator it = devices.iterator(); it.hasNext();) {
			TaskItem item = (TaskItem) it.next();
			if (!item.isDone()) {
				List targets = new ArrayList();
				Device d = session.getDevice(item.deviceId);
				targets.add(d);
				item.status = 1;
				item.message = "Issuing reboot command";
				session.submit(new Command(item.deviceId, item.message, id, item));
				item.issueCommand(
					new RebootRunnable(this, targets), 1,
					"Waiting for device to come back online after reboot", 100);
				session.submit(new Command(item.deviceId, item.message, id, item));
				// Items whose node is new or not monitored are marked as started at once.
				if (item.node.isNewOrNotMonitored())
					item.started = true;
			}
		}

		disconnectDevices();
		waitForDevices(
			"Waiting for device to come back online after reboot", reboot, devices.size() + " device(s) rebooted OK",
			"Rebooted OK");
	}
}
