package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * The connection an HTTP request came in on, which its handler answers on: the selector's channel of a
 * plain HTTP request or the socket of an HTTPS request.
 */
public final class SocketConnection {
	public SocketChannel channel;
	public Socket socket;

	public SocketConnection(SocketChannel channel) {
		this.channel = channel;
		this.socket = channel.socket();
	}

	public SocketConnection(Socket socket) {
		this.socket = socket;
	}

	public final void write(byte[] data, int offset, int length) throws IOException {
		if (channel != null) {
			ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
			while (buffer.hasRemaining()) {
				channel.write(buffer);
			}
		} else {
			OutputStream out = socket.getOutputStream();
			out.write(data, offset, length);
			out.flush();
		}
	}

	public final void close2() throws IOException {
		if (channel != null) {
			channel.close();
		}
		socket.close();
	}
}
