package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The "Network Status Web-Page" (on while ServerSettings.isFormsEnabled()): {@code GET /status} answers an
 * HTML table of the devices with their state. On the client side the same name frames a table in the
 * bordered panel the dialogs use ({@link #wrap(TreeList)}).
 */
public final class Forms implements RequestHandler {
	private ServerApp app;

	public Forms(ServerApp app) {
		this.app = app;
	}

	public static ImagePanel wrap(TreeList table) {
		ImagePanel frame = new ImagePanel(Widget.sLayoutEnabled ? "artwork/light_gray_table_border_9.png" : "artwork/thin_border_box_9.png");
		frame.setBackground(new BorderInsets(1));
		frame.setLayout(new SingleChildLayout());
		frame.applyEnabled(true);
		frame.addChildDefault(table);
		return frame;
	}

	@Override
	public final boolean accepts(HttpRequest req) {
		if (req == null || req.uri == null || req.type != 1) {
			return false;
		}
		String path = req.uri.indexOf('?') != -1 ? req.uri.substring(0, req.uri.indexOf('?')) : req.uri;
		return path.equals("/status");
	}

	@Override
	public final boolean handle(HttpRequest req, SocketConnection connection) {
		StringBuilder page = new StringBuilder();
		page.append("<html><head><title>Network Status</title></head><body><h2>Network Status</h2>");
		page.append("<table border=\"1\"><tr><th>Name</th><th>IP Address</th><th>MAC</th><th>Product</th><th>Firmware</th><th>Status</th></tr>");
		for (Iterator it = app.getAllDevices().iterator(); it.hasNext();) {
			Device device = (Device) it.next();
			if (device.isDeleted()) {
				continue;
			}
			page.append("<tr><td>").append(escape(device.getName())).append("</td><td>").append(escape(device.getIp()))
					.append("</td><td>").append(escape(device.getMac())).append("</td><td>").append(escape(device.getPriority()))
					.append("</td><td>").append(escape(device.getFirmware())).append("</td><td>").append(escape(device.getStatusLabel()))
					.append("</td></tr>");
		}
		page.append("</table></body></html>");
		byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
		String header = "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: " + body.length
				+ "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
		try {
			if (connection.channel != null) {
				connection.channel.configureBlocking(true);
			}
			byte[] head = header.getBytes(StandardCharsets.US_ASCII);
			connection.write(head, 0, head.length);
			connection.write(body, 0, body.length);
			connection.close2();
		} catch (IOException e) {
			HttpDaemon.logDebug("failed sending the status page: " + e);
		}
		return true;
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
