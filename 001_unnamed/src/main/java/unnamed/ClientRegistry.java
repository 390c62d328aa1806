package unnamed;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Takes over the desktop clients' connections from the HTTP daemon: a connection on the client port
 * that starts with the client greeting becomes a ClientSessionHandle, whose calls go to the service
 * registered here under the name the client gives (Server as "ac").
 */
public final class ClientRegistry implements ChannelWriter {
	static final byte[] GREETING = "AC2-RPC-CONNECT".getBytes();

	public final Map handlers = new HashMap();
	public int port;
	final UserStore userStore;
	private final ClientSessions sessions = new ClientSessions();

	public ClientRegistry(HttpDaemon daemon, UserStore userStore, int port) {
		this.userStore = userStore;
		this.port = port;
		daemon.headerSniffers.add(this);
	}

	@Override
	public final boolean writeChunk(SocketChannel channel, byte[] data, int localPort) {
		if (localPort != port) {
			return false;
		}
		for (int i = 0; i != GREETING.length; i++) {
			if (data[i] != GREETING[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean writeBuffer(SocketChannel channel, ByteBuffer buffer) {
		byte[] rest = Arrays.copyOfRange(buffer.array(), GREETING.length, buffer.position());
		ClientSessionHandle session = new ClientSessionHandle(this, channel, rest);
		int open = sessions.add(session);
		Loggers2.serverLog.info("client connection from " + channel.socket().getRemoteSocketAddress() + " (" + open + " open)");
		Thread t = new Thread(session, "client session " + channel.socket().getRemoteSocketAddress());
		t.setDaemon(true);
		t.start();
		return true;
	}

	final Object getHandler(String name) {
		synchronized (handlers) {
			return handlers.get(name);
		}
	}

	/** A session's connection has ended: the server forgets it and logs its user out if the client did not. */
	final void sessionClosed(ClientSessionHandle session) {
		int open = sessions.remove(session);
		Loggers2.serverLog.info("client connection closed (" + open + " open)");
		Iterator it;
		synchronized (handlers) {
			it = new ArrayList(handlers.values()).iterator();
		}
		while (it.hasNext()) {
			Object handler = it.next();
			if (handler instanceof Server) {
				User user = ((Server) handler).endSession(session);
				if (user != null) {
					((Server) handler).logout(user.name);
				}
			}
		}
	}
}
