package unnamed;

// Shell connection loop
final class ShellConnectLoop implements Runnable {
	private ShellConnectMonitor monitor;

    ShellConnectLoop(ShellConnectMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
	    // Writes the number of items to the log
        DeviceTaskRunner.logDebug("items size " + monitor.entries.size());
        if (monitor.entries.size() == 0) {
            DeviceTaskRunner.logDebug("ooops items is empty");
        }

	    // Take the first task item of the entries
        TaskItem activeTask = (TaskItem) monitor.entries.values().iterator().next();
        Device d = activeTask.node;

	    // Sets thread to a new name
        Thread.currentThread().setName("TrackViaShellConnectPolling for " + d.getDisplayLabel());

	    // Main code
        while (!monitor.stopped) {
        	// Only try once the start time has been reached
	        if (TimeUtils.timestampNow() >= monitor.context.mode) {
        		// Declare and initialize variables
		        DeviceSession ss = null;

		        try {
			        // Connects to the SSH client via remote host
			        ss = new DeviceSession(d, monitor.context.registry);
			        ss.connect();

			        monitor.stopped = true;
			        // Run the task item now that the device is reachable
			        DeviceTaskRunner.markCompleted(monitor.context, activeTask);
			        return;
		        }
		        // Retry if the connection failed
		        catch (Throwable t) {
			        DeviceTaskRunner.logDebug("retrying ssh to " + d.getDisplayLabel() + " ...");
		        }
		        finally {
		        	// Close the connection
			        if (ss != null) {
						ss.close();
					}
		        }
	        }
	        // Wait before retrying
	        DeviceTaskRunner.sleepQuietly(5000L);
        }
    }
}
