package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

/**
 * Completes the TLS handshake of an accepted HTTPS connection, then reads and handles its request.
 */
final class HandshakeHandler implements Runnable {
	private final HttpDaemon server;
	private final SSLSocket socket;
	private final ServerContext context;

	HandshakeHandler(HttpDaemon server, SSLSocket socket, ServerContext context) {
		this.server = server;
		this.socket = socket;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			socket.startHandshake();
		} catch (IOException e) {
			HttpDaemon.logDebug("TLS handshake with " + socket.getRemoteSocketAddress() + " failed: " + e);
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
			return;
		}
		new ConnectionHandler(server, socket, context).run();
	}
}
