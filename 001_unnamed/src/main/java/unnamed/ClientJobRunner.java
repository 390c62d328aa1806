package unnamed;

/**
 * The job a client hands the server when it stops (runClientJob): its session is dropped on a
 * thread of its own, after the call has been answered.
 */
final class ClientJobRunner implements Runnable {
    private Server server;
    private Message2 session;

    ClientJobRunner(Server server, Message2 session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public final void run() {
        this.server.disconnectClient(this.session);
    }
}
