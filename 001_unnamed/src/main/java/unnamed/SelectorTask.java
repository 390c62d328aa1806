/*
 * Names its thread and runs HttpDaemon.runSelectorLoop, whose loop has no exit; start3 starts one
 * per selector.
 */
package unnamed;

final class SelectorTask implements Runnable {

	private HttpDaemon server;
	
	SelectorTask(final HttpDaemon server) {
		this.server = server;
	}
	
	@Override
	public final void run() {
		Thread.currentThread().setName("HTTP-DAEMON selector thread");
		HttpDaemon.runSelectorLoop(server);
	}
}
