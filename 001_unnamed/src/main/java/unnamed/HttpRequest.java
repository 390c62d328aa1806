/*
 * Holds one HTTP request as it is read: the raw bytes in a ByteBuffer, parse results such as URI,
 * type and Content-Length, and the body. findHeaderEnd and readBody both work on the buffer's
 * backing array from index 0 up to the current position. Callers therefore must keep the position
 * at the end of the received data.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class HttpRequest {

	/**
	 * The 4096-byte default is replaced when a caller assigns a wrapped array of its own.
	 */
	public ByteBuffer buffer = ByteBuffer.allocate(4096);

	public int state = 0, type, contentLength, headerEnd;

	public String remoteAddress, uri;

	public byte[] body;

	public SocketChannel channel;

	public long startTime;

	public ServerContext server;

	public int retries;

	public boolean complete;

	public HttpRequest(ServerContext server, String remoteAddress) {
		super();
		this.server = server;
		this.remoteAddress = remoteAddress;
	}

	public final int findHeaderEnd() {
		byte[] data = buffer.array();
		// Stopping three short of the position keeps data[i + 3] inside the received bytes; e.g.
		// position 10 with CRLFCRLF at 6..9 gives mark 7, a match at i = 6 and headerEnd 10.
		int mark = buffer.position() - 3;
		for (int i = 0; i < mark; i++) {
			// compare against canonical header ending
			if (data[i] == '\r' && data[i + 2] == '\r' && data[i + 1] == '\n'
					&& data[i + 3] == '\n') {
				this.headerEnd = i + 4;
				return this.headerEnd;
			}
		} // for

		return -1;
	}

	/**
	 * see if we already got request content already, so we
	 * don't read from socket in that case..!
	 */

	public final boolean readBody() {

		int bufRead = buffer.position();
		// Counts the bytes already received past the header.
		int contentLen = bufRead - headerEnd;

		// Copies exactly contentLength bytes and ignores any extra bytes; for example, with
		// position 150, headerEnd 100 and length 40, 50 ≥ 40, so bytes 100..139 become the body.
		// Otherwise body stays as it was and false is returned.
		if (contentLen >= contentLength) {

			byte[] buf = buffer.array();
			this.body = new byte[this.contentLength];
			// copy body to request body buffer
			System.arraycopy(buf, headerEnd, body, 0, body.length);
			return true;
		}
		return false;
	}

	@Override
	public final String toString() {
		// The remote address is shown only when a channel is set.
		return "HttpRequest [uri" + uri +
				" from " + (channel != null ? remoteAddress : "no-remote party")
				+ ", state " + state + ", pos " + buffer.position() + " ]";
	}

}
