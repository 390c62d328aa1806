package unnamed;

/**
 * Applies an event a client sent (runInBackground) to the server's model and passes it on to
 * every connected client.
 */
final class ContextRunner implements Runnable {
    private Server server;
    private BaseEvent event;

    ContextRunner(Server server, BaseEvent event) {
        this.server = server;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            this.server.app.submit(this.event);
        } catch (Throwable e) {
            this.server.app.logError("failed applying event " + this.event.getClass().getSimpleName() + " from a client", e);
        }
    }
}
