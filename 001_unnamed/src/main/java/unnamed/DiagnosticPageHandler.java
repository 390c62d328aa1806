/*
 * Answers requests whose URI ends in "/diag" with an HTML page. The page wraps the report that the
 * ProcessInspector appends, inside a pre block, and the whole response goes out with one channel
 * write, after which the connection is closed.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class DiagnosticPageHandler implements RequestHandler {

	private ProcessInspector renderer;

	public DiagnosticPageHandler(HttpDaemon server,
			ProcessInspector renderer) {
		this.renderer = renderer;
	}

	@Override
	public final boolean handle(HttpRequest req, SocketConnection con) {

		// Writes go through the connection's NIO channel, not through the plain socket streams.
		SocketChannel channel = con.channel;
		StringBuilder bldr = new StringBuilder();
		bldr.append("HTTP/1.1 200 OK\r\n");
		bldr.append("Content-Type: text/html;\r\n");
		bldr.append("Cache-Control: no-cache\r\n");
		bldr.append("Connection: close\r\n");
		bldr.append("\r\n");

		// buffer page content
		bldr.append("<html><body><pre>");
		renderer.buildReport(bldr, true);
		bldr.append("</pre></body></html>");

		HttpDaemon.logTrace("got " + bldr.toString());

		try {
			// Headers and page are sent as a single byte array encoded with the platform default
			// charset.
			channel.write(ByteBuffer.wrap(bldr.toString().getBytes()));
			channel.close();
			channel.socket().close();
		} catch (IOException e) {
		}
		return false;
	}

	@Override
	public final boolean accepts(HttpRequest req) {

		// Matches only a suffix, so "/x/diag" is accepted but "/diag/" and "/diag?x" are not.
		if (req != null && req.uri != null && req.uri.endsWith("/diag"))
			return true;

		return false;
	}
}
