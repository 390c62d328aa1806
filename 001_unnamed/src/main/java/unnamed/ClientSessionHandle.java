package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server side of one desktop client's connection, and the token of its session (IoUtil.currentToken()
 * while one of its calls runs): the J-PAKE handshake keyed with the user's password, then AES frames
 * carrying the client's calls (dispatched by @ID to the registered service, answered unless async; urgent
 * ones at once, the others in the order they came) and the server's callbacks into the client.
 */
public final class ClientSessionHandle implements RequestHandler2, Runnable {
	static final int CALL = 1;
	static final int REPLY = 2;
	static final int ERROR = 3;
	static final int CALLBACK = 4;
	static final String REFUSED = "Invalid user credentials";

	public volatile long lastActivity = System.currentTimeMillis();
	public volatile boolean active = true;
	private final ClientRegistry registry;
	private final SocketChannel channel;
	private final byte[] greetingRest;
	private InputStream in;
	private OutputStream out;
	private byte[] key;
	private String user;
	private volatile boolean closed;
	private final Object writeLock = new Object();
	private final ExecutorService calls = Executors.newSingleThreadExecutor();

	ClientSessionHandle(ClientRegistry registry, SocketChannel channel, byte[] greetingRest) {
		this.registry = registry;
		this.channel = channel;
		this.greetingRest = greetingRest;
	}

	/** The session a client callback proxy sends to, or null for a listener in this process. */
	public static ClientSessionHandle of(Object client) {
		if (client != null && Proxy.isProxyClass(client.getClass())
				&& Proxy.getInvocationHandler(client) instanceof RemoteCallbackHandler) {
			return (ClientSessionHandle) ((RemoteCallbackHandler) Proxy.getInvocationHandler(client)).getTarget();
		}
		return null;
	}

	@Override
	public final void run() {
		try {
			in = new SequenceInputStream(new ByteArrayInputStream(greetingRest), channel.socket().getInputStream());
			out = channel.socket().getOutputStream();
			if (!handshake()) {
				return;
			}
			while (true) {
				BinarySerializer message = new BinarySerializer(IoUtil.readFrame(in, key));
				lastActivity = System.currentTimeMillis();
				int kind = message.readInt(1);
				int seq = message.readInt(2);
				int code = message.readInt(3);
				String name = message.readString(4);
				List args = (List) message.readValue(5, null);
				if (kind == CALL) {
					dispatch(seq, code, name, args);
				}
			}
		} catch (Throwable e) {
			if (!closed) {
				Loggers2.serverLog.info("client session of " + user + " ended: " + e);
			}
		} finally {
			close();
		}
	}

	private boolean handshake() throws IOException {
		BinarySerializer hello = new BinarySerializer(IoUtil.readFrame(in, null));
		user = hello.readString(1);
		HandshakeData clientRound1 = (HandshakeData) hello.readValue(2, null);
		String secret = registry.userStore.getPassword(user);
		// a removed user's password is still stored: he is refused as the server's login refuses him
		if (secret == null || ((Server) registry.getHandler("ac")).app.findUser(user) == null) {
			return refuse();
		}
		KeyExchange exchange = new KeyExchange("server", secret);
		HandshakeData round1 = exchange.startExchange();
		HandshakeData round2 = exchange.respondToExchange(clientRound1);
		if (round2 == null) {
			return refuse();
		}
		BinarySerializer answer = new BinarySerializer();
		answer.writeInt(0, 1);
		answer.writeObject(round1, 2);
		answer.writeObject(round2, 3);
		IoUtil.writeFrame(out, answer.toByteArray(), null);

		BinarySerializer finish = new BinarySerializer(IoUtil.readFrame(in, null));
		HandshakeData clientRound2 = (HandshakeData) finish.readValue(1, null);
		byte[] proof = (byte[]) finish.readValue(2, null);
		if (!exchange.deriveKey(clientRound2)
				|| !IoUtil.arraysEqual(proof, IoUtil.encryptString("client:" + user, exchange.sessionKey))) {
			registry.userStore.recordFailedLogin(user);
			return refuse();
		}
		key = exchange.sessionKey;
		registry.userStore.recordLogin(user);
		BinarySerializer confirm = new BinarySerializer();
		confirm.writeInt(0, 1);
		confirm.writeObject(IoUtil.encryptString("server:" + user, key), 2);
		IoUtil.writeFrame(out, confirm.toByteArray(), null);
		return true;
	}

	private boolean refuse() throws IOException {
		Loggers2.serverLog.info("client login refused for user " + user);
		BinarySerializer answer = new BinarySerializer();
		answer.writeInt(1, 1);
		answer.writeObject(REFUSED, 2);
		IoUtil.writeFrame(out, answer.toByteArray(), null);
		return false;
	}

	private void dispatch(final int seq, final int code, final String name, final List args) throws IOException {
		final Object service = registry.getHandler(name);
		final Method method = service != null ? IoUtil.findAnnotatedMethod(service, code) : null;
		if (method == null) {
			send(ERROR, seq, code, name, "no remote method " + code + " on " + name);
			return;
		}
		final ID id = method.getAnnotation(ID.class);
		Runnable call = new Runnable() {
			@Override
			public void run() {
				invoke(service, method, id, seq, name, args);
			}
		};
		if (id.urgent()) {
			call.run();
		} else {
			calls.execute(call);
		}
	}

	private void invoke(Object service, Method method, ID id, int seq, String name, List args) {
		Object[] params = args.toArray();
		Class[] types = method.getParameterTypes();
		for (int i = 0; i != types.length; i++) {
			if (MapEvent.class.isAssignableFrom(types[i])) {
				params[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class[] { types[i] },
						new RemoteCallbackHandler(this, name));
			}
		}
		IoUtil.setContext(this);
		try {
			Object result = method.invoke(service, params);
			if (!id.async()) {
				send(REPLY, seq, id.id(), name, result);
			}
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			Loggers2.serverLog.error("remote call " + method.getName() + " of " + user + " failed", cause);
			if (!id.async()) {
				try {
					send(ERROR, seq, id.id(), name, String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause));
				} catch (IOException ignored) {
					close();
				}
			}
		} finally {
			IoUtil.setContext(null);
		}
	}

	private void send(int kind, int seq, int code, String name, Object value) throws IOException {
		byte[] message = IoUtil.encodeMessage(kind, seq, code, name, value);
		synchronized (writeLock) {
			IoUtil.writeFrame(out, message, key);
		}
	}

	/** Sends a callback to the client; a callback to a closed connection is dropped. */
	@Override
	public final Object invokeRemote(String clientName, int code, Object[] args, boolean wait) {
		if (wait) {
			throw new RuntimeException("callback " + code + " must be async: callbacks are not answered");
		}
		byte[] message = IoUtil.encodeMessage(CALLBACK, 0, code, clientName,
				args == null ? new ArrayList() : new ArrayList(Arrays.asList(args)));
		if (closed) {
			return null;
		}
		try {
			synchronized (writeLock) {
				IoUtil.writeFrame(out, message, key);
			}
		} catch (IOException e) {
			Loggers2.serverLog.info("callback to " + user + " failed: " + e);
			close();
		}
		return null;
	}

	/** Closes the connection; the session ends (ClientRegistry.sessionClosed). */
	public final void close() {
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		calls.shutdown();
		try {
			channel.close();
		} catch (IOException ignored) {
			// already closed
		}
		registry.sessionClosed(this);
	}
}
