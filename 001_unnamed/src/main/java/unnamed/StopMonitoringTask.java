/*
 * Stops monitoring on the task's devices. execute skips items that have already failed and marks
 * the rest ISSUING with a progress message. It queues one StopMonitoringRunnable per device on a
 * RetryTaskRunner and submits a single ActionBatch of commands carrying that state. It then runs
 * the runner and reports the outcome.
 */
package unnamed;

import java.util.Iterator;

public class StopMonitoringTask extends DeviceListTask {
	@Override
	public final String getShortName() {
		return "Stop Monitoring";
	}

	@Override
	public final void execute() {
		RetryTaskRunner runner;
		
		runner = new RetryTaskRunner(session, this);

		ActionBatch batch;
		
		batch = new ActionBatch();
		
		for (Iterator it = devices.iterator(); it.hasNext();) {
			TaskItem entry = (TaskItem)it.next();
			// Failed items get neither a runner task nor a command.
			if (entry.isFailed()) {
				continue;
			}

			Device node = session.getDevice(entry.deviceId);

			entry.status = TaskItem.STATUS_ISSUING;
			entry.message = "Stopping monitoring...";
			
			runner.addTask(entry, new StopMonitoringRunnable(this, node), TaskItem.STATUS_FINISHED, "Monitoring stopped OK");
			
			batch.add(new Command(entry.deviceId, entry.message, id, entry));
		}
		
		// The batch is submitted before the runner runs, so the "Stopping monitoring..." state
		// goes out first.
		session.submit(batch);
		
		runner.message = "Stopping monitoring on " + devices.size() + " device(s) ...";
		runner.run();
		
		reportResult("monitoring stopped OK", "Failed to stop monitoring");
	}

	@Override
	public final String getTypeName() {
		return "Stopping monitoring " + devices.size() + " device(s)";
	}

}
