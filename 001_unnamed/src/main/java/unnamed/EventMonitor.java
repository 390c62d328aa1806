package unnamed;

/**
 * <p>
 * Monitor that listens to registry events and runs the task item of a device when an event for it arrives.
 * </p>
 */
final class EventMonitor extends Monitor {
    final DeviceTaskRunner context;
    private EmptyListener listener;


	// Constructor method declarations
    private EventMonitor(DeviceTaskRunner context) {
        super(context, (byte) 0);
        this.context = context;
    }

    /**
     * Registers a new DeviceEventListener with the registry.
     */
    @Override
    public final void start() {
        // Creates device event listener within the current context
        this.listener = new DeviceEventListener(this);    // Assign the listener
        this.context.registry.registerHandler((MapEvent) this.listener);    // Adds the listener
    }

    /**
     * Removes the listener from the registry.
     */
    @Override
    public final void stop() {
        this.context.registry.unregisterHandler(this.listener);
    }

    EventMonitor(DeviceTaskRunner context, byte unused) {
        this(context);
    }
}
