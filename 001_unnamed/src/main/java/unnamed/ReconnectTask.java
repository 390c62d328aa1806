/*
 * Reconnects each item that has not already succeeded. It submits a status Command for each one in
 * a single ActionBatch, queues a ReconnectRunnable in a RetryTaskRunner for reachable nodes and
 * runs them. It then finishes with code 5 if any device is still active, or with 1 otherwise.
 */
package unnamed;

import java.util.Iterator;

public class ReconnectTask
	extends DeviceListTask {
	public ReconnectTask() {
	}

	@Override
	public final String getShortName() {
		return "Reconnect";
	}

	@Override
	public final void execute() {
		RetryTaskRunner r = new RetryTaskRunner(session, this);
		ActionBatch b = new ActionBatch();
		for (Iterator it = devices.iterator(); it.hasNext();) {
			TaskItem item = (TaskItem) it.next();
			if (item.isSucceeded())
				continue;
			item.message = "Reconnecting...";
			item.status = 1;
			b.add(new Command(item.deviceId, item.message, id, item));
			if (item.node.isStatusReachable())
				r.addTask(item, new ReconnectRunnable(this, item), 2, "Reconnected OK");
		}

		session.submit(b);
		r.run();
		if (hasActiveDevice())
			finish(5, countActiveDevices() + " device(s) out of " + r.count() + " have failed to reconnect");
		else
			finish(1, r.count() + " device(s) reconnected");
	}

	@Override
	public final String getTypeName() {
		return "Reconnecting " + devices.size() + " device(s)";
	}
}
