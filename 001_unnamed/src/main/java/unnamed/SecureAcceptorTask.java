/*
 * Runnable given to the port-443 listeners; it calls the same runAcceptor, which branches on the
 * context's secure flag.
 */
package unnamed;

final class SecureAcceptorTask implements Runnable {

	private HttpDaemon server;
	private ServerContext target;
	
	SecureAcceptorTask(final HttpDaemon server, final ServerContext target) {
		this.server = server;
		this.target = target;
	}
	
	@Override
	public final void run() {
		this.server.runAcceptor(this.target);
	}
}
