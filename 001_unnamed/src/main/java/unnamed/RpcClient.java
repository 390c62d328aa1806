package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The desktop client's connection to the server (see ClientSessionHandle for the server side): calls of
 * the ProtocolService stub (RemoteStubHandler) go out as AES frames; an async call returns at once, any
 * other waits for its answer as long as its @ID timeout says (0 = until the connection ends). The server's
 * callbacks are run, in the order they come, on the callback object the stream call carried (ClientEvents).
 */
public final class RpcClient implements Runnable {
	private static final Object CONNECTION_LOST = new Object();

	/** Run once when an established connection drops. */
	public Runnable connectionLostHandler;
	private final String host;
	private final int port;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private byte[] key;
	private volatile boolean connected;
	private volatile boolean closing;
	private int lastSeq;
	private final Map pending = new HashMap();
	private final Map callbacks = new HashMap();
	private final Object writeLock = new Object();
	private final ExecutorService callbackRunner = Executors.newSingleThreadExecutor();

	public RpcClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Opens the connection and proves the password (J-PAKE); a refusal throws the server's message. */
	public final void connect(String user, String password) {
		try {
			// the handshake gives up on a server that does not answer, unless told never to time out
			int timeout = Launcher.options.isEnabled("neverTimeoutConnection") ? 0 : 30000;
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			out.write(ClientRegistry.GREETING);
			KeyExchange exchange = new KeyExchange(user, password);
			BinarySerializer hello = new BinarySerializer();
			hello.writeString(user, 1);
			hello.writeObject(exchange.startExchange(), 2);
			IoUtil.writeFrame(out, hello.toByteArray(), null);

			BinarySerializer answer = readAnswer();
			HandshakeData serverRound1 = (HandshakeData) answer.readValue(2, null);
			HandshakeData serverRound2 = (HandshakeData) answer.readValue(3, null);
			HandshakeData round2 = exchange.respondToExchange(serverRound1);
			if (round2 == null || !exchange.deriveKey(serverRound2)) {
				throw new RuntimeException("the server at " + host + " failed the key exchange");
			}
			BinarySerializer finish = new BinarySerializer();
			finish.writeObject(round2, 1);
			finish.writeObject(IoUtil.encryptString("client:" + user, exchange.sessionKey), 2);
			IoUtil.writeFrame(out, finish.toByteArray(), null);

			byte[] proof = (byte[]) readAnswer().readValue(2, null);
			if (!IoUtil.arraysEqual(proof, IoUtil.encryptString("server:" + user, exchange.sessionKey))) {
				throw new RuntimeException("the server at " + host + " could not prove the password");
			}
			key = exchange.sessionKey;
			socket.setSoTimeout(0);
			connected = true;
		} catch (IOException e) {
			close();
			throw new RuntimeException(e);
		} catch (RuntimeException e) {
			close();
			throw e;
		}
		Thread reader = new Thread(this, "RpcClient reader " + host + ":" + port);
		reader.setDaemon(true);
		reader.start();
	}

	private BinarySerializer readAnswer() throws IOException {
		BinarySerializer answer = new BinarySerializer(IoUtil.readFrame(in, null));
		if (answer.readInt(1) != 0) {
			throw new InvalidCredentialsException((String) answer.readValue(2, null));
		}
		return answer;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final Object invokeRemote(String clientName, Method method, Object[] args) {
		ID id = method.getAnnotation(ID.class);
		if (id == null) {
			throw new RuntimeException("not callable remotely: " + method.getName());
		}
		if (!connected) {
			throw new RuntimeException("not connected to the server, " + method.getName() + " not sent");
		}
		List values = new ArrayList();
		Class[] types = method.getParameterTypes();
		for (int i = 0; args != null && i != args.length; i++) {
			if (MapEvent.class.isAssignableFrom(types[i])) {
				synchronized (callbacks) {
					callbacks.put(clientName, args[i]);
				}
				values.add(null);
			} else {
				values.add(args[i]);
			}
		}
		if (id.async()) {
			send(0, id.id(), clientName, values);
			return null;
		}
		LinkedBlockingQueue answer = new LinkedBlockingQueue();
		int seq;
		synchronized (pending) {
			seq = ++lastSeq;
			pending.put(seq, answer);
		}
		send(seq, id.id(), clientName, values);
		int timeout = Launcher.options.isEnabled("neverTimeoutConnection") ? 0 : id.timeout();
		Object[] reply;
		try {
			reply = (Object[]) (timeout == 0 ? answer.take() : answer.poll(timeout, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			reply = null;
		}
		synchronized (pending) {
			pending.remove(seq);
		}
		if (reply == null) {
			throw new RuntimeException("no answer from the server to " + method.getName() + " within " + timeout + " s");
		}
		if (reply[0] == CONNECTION_LOST) {
			throw new RuntimeException("connection to the server lost during " + method.getName());
		}
		if (reply[1] != null) {
			throw new RuntimeException((String) reply[1]);
		}
		return reply[0];
	}

	private void send(int seq, int code, String clientName, List args) {
		byte[] message = IoUtil.encodeMessage(ClientSessionHandle.CALL, seq, code, clientName, args);
		try {
			synchronized (writeLock) {
				IoUtil.writeFrame(out, message, key);
			}
		} catch (IOException e) {
			lost(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void run() {
		try {
			while (true) {
				BinarySerializer message = new BinarySerializer(IoUtil.readFrame(in, key));
				int kind = message.readInt(1);
				int seq = message.readInt(2);
				final int code = message.readInt(3);
				final String name = message.readString(4);
				Object value = message.readValue(5, null);
				if (kind == ClientSessionHandle.CALLBACK) {
					final List args = (List) value;
					callbackRunner.execute(new Runnable() {
						@Override
						public void run() {
							callback(name, code, args);
						}
					});
				} else {
					LinkedBlockingQueue answer;
					synchronized (pending) {
						answer = (LinkedBlockingQueue) pending.get(seq);
					}
					if (answer != null) {
						answer.add(kind == ClientSessionHandle.ERROR ? new Object[] { null, value } : new Object[] { value, null });
					}
				}
			}
		} catch (Throwable e) {
			lost(e);
		}
	}

	private void callback(String name, int code, List args) {
		Object target;
		synchronized (callbacks) {
			target = callbacks.get(name);
		}
		Method method = target != null ? IoUtil.findAnnotatedMethod(target, code) : null;
		if (method == null) {
			Loggers2.clientLog.error("no callback " + code + " for " + name);
			return;
		}
		try {
			method.invoke(target, args.toArray());
		} catch (Throwable e) {
			Loggers2.clientLog.error("callback " + method.getName() + " failed", e);
		}
	}

	private void lost(Throwable cause) {
		boolean wasConnected = connected;
		connected = false;
		synchronized (pending) {
			for (Iterator it = pending.values().iterator(); it.hasNext();) {
				((LinkedBlockingQueue) it.next()).add(new Object[] { CONNECTION_LOST, null });
			}
		}
		if (wasConnected && !closing) {
			Loggers2.clientLog.error("connection to the server lost: " + cause);
			close();
			if (connectionLostHandler != null) {
				connectionLostHandler.run();
			}
		}
	}

	/** Ends the connection (the server ends the session). */
	public final void close() {
		closing = true;
		connected = false;
		callbackRunner.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ignored) {
			// already closed
		}
	}
}
