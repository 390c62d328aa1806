/*
 * Serves one accepted socket on its own thread. It reads up to 16 KB until the blank line that
 * ends the HTTP header, has the daemon parse that header, then collects any body and passes the
 * request to the first registered handler that accepts it. Bytes read past the header are carried
 * into the body before any further reads. A truncated or unparsable header gets a 400 reply. The
 * finally block closes the socket on every path, so a handler must finish its work before handle
 * returns.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Iterator;

final class ConnectionHandler implements Runnable {

	private Socket socket;

	private ServerContext context;

	private HttpDaemon server;

	ConnectionHandler(HttpDaemon server, Socket socket, ServerContext context) {
		this.server = server;
		this.socket = socket;
		this.context = context;
	}

	@Override
	public final void run() {

		// Set before the try, so the thread name and the catch message still have a label if
		// resolving the remote address throws.
		String clientLabel = "" + socket.getRemoteSocketAddress();
		Thread.currentThread().setName(
				"HTTPS request worker for client " + clientLabel);

		try {
			clientLabel = IoUtil.getRemoteAddress(socket);
			HttpDaemon.logDebug("Reading HTTP request from " + clientLabel +
					" on " + TimeUtils.formatDefault(TimeUtils.timestampNow()));
			InputStream in = socket.getInputStream();

			// read up to a max buffer length -- then lookup end of header

			int headerLen = -1;
			int dataIn = 0;
			final int maxRequestSize = 16 * 1024; // 16KB
			byte[] requestBuffer = new byte[maxRequestSize];
			// headerLen first holds the byte count of each read and then the header end, so it is
			// still -1 after the loop if the stream ended or the buffer filled before a header end
			// was seen.
			while ((headerLen = in.read(requestBuffer, dataIn,
							maxRequestSize - dataIn)) != -1) {
				dataIn += headerLen;
				headerLen = HttpDaemon.findHeaderEnd(requestBuffer, dataIn);
				// stop once the header end is found or the buffer is full
				if (headerLen != -1 || dataIn == maxRequestSize)
					break;
			} // while

			// Either a closed stream or 16 KB of data without a header end ends up here.
			if (headerLen == -1) {
				HttpDaemon.logDebug("BAD-request: truncated or missing HTTP header from "
								+ clientLabel);
				HttpDaemon.sendResponse(socket, "400", "Bad request");
				return;
			}

			HttpRequest req = new HttpRequest(context, clientLabel);
			// The view has position 0 and limit headerLen, so body bytes already in the array are
			// outside the buffer the parser sees.
			req.buffer = ByteBuffer.wrap(requestBuffer, 0, headerLen);
			req.headerEnd = headerLen;
			req.remoteAddress = clientLabel;

			// parse the request header

			if ((req = server.parseRequestHeaders(req)) == null) {
				HttpDaemon.logDebug("BAD-requst: invalid or corrupted HTTP headers from "
								+ clientLabel);
				HttpDaemon.sendResponse(socket, "400", "Bad request");
				return;
			}

			// read the request body; bytes already read beyond the header
			// boundary are taken over from the existing buffer

			if (req.contentLength != 0) {
				HttpDaemon.logDebug("receiving request-body from " + clientLabel);
				// For example, with the header ending at 200, 500 bytes read and Content-Length
				// 1000, the 300 surplus bytes are copied first and reads continue for the
				// remainder.
				ByteBuffer2 bodyBuffer = new ByteBuffer2();
				// copy received body parts
				if (dataIn > headerLen)
					bodyBuffer.writeBytesRange(requestBuffer, headerLen, dataIn
							- headerLen);

				// Stops once at least contentLength bytes are held, or when a read returns -1 at
				// end of stream, which leaves a shorter body.
				while (bodyBuffer.limit < req.contentLength
						&& (dataIn = in.read(requestBuffer, 0, maxRequestSize)) > 0) {
					bodyBuffer.writeBytesRange(requestBuffer, 0, dataIn);
				} // while

				req.body = bodyBuffer.toArray();
			}

			HttpDaemon.logDebug("FINISHED reading request body (len="
					+ (req.body != null ? req.body.length : -1) + ") from "
					+ clientLabel);

			// Handlers are tried in registration order; only the first one whose accepts returns
			// true gets the request.
			Iterator it = server.handlers.iterator();
			while (it.hasNext()) {
				RequestHandler handler = (RequestHandler) it.next();
				if (handler.accepts(req)) {
					handler.handle(req, new SocketConnection(socket));
					return;
				}
			}

			// When no handler matches, nothing is sent, and the client only sees the socket close.
			HttpDaemon.logDebug("no handlers found for requet from "
					+ clientLabel + " with uri " + req.uri);
			HttpDaemon.logDebug("GOT unknown type of request: " + req.type);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("HTTPD:: got ex for " + clientLabel + " : " + e);
		} finally {
			try {
				HttpDaemon.logDebug("Closing http connection for client "
						+ clientLabel + " on "
						+ TimeUtils.formatDefault(TimeUtils.timestampNow()));
				socket.close();
			} catch (Throwable t) {
				HttpDaemon.logError("Socket close failed ", t);
			}
		}

		return;
	}

}
