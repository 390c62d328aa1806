package unnamed;

/**
 * Retries an SSH connection to the device and runs its task item once the connection succeeds.
 */
final class ShellConnectMonitor extends Monitor {
	// Declaring and initializing global variables
    final DeviceTaskRunner context;
    volatile boolean stopped;

	// Private Constructor statement
    private ShellConnectMonitor(DeviceTaskRunner context) {
        super(context, (byte) 0);
        this.context = context;
    }

    @Override
    public final void start() {
	    // Creates a new thread with the configuration from shell connection loop class
        Thread t = new Thread((new ShellConnectLoop(this)));

	    // Executes the shell connection loop
        t.start();
    }

    @Override
    public final void stop() {
        this.stopped = true;
    }

    ShellConnectMonitor(DeviceTaskRunner context, byte unused) {
        this(context);
    }
}
