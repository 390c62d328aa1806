package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The devices' statistics reports: a monitored device posts its mca-status values to
 * {@code /AC2/report} (DeviceFieldRegistry.buildReportUrl) every reporting interval. The body is
 * {@code authKey=<registration key>} followed by the mca-status text: the header line
 * {@code deviceName=..,deviceId=<MAC>,...} (comma-separated pairs), then one {@code key=value} per line.
 * The values of the device's monitored fields are turned into a heartbeat for the statistics.
 */
public final class ServerMonitor implements RequestHandler {
	private ServerApp app;
	private Server server;

	public ServerMonitor(ServerApp app, Server server) {
		this.app = app;
		this.server = server;
	}

	@Override
	public final boolean accepts(HttpRequest req) {
		return req != null && req.uri != null && req.type == 2 && req.uri.startsWith("/AC2/report");
	}

	@Override
	public final boolean handle(HttpRequest req, SocketConnection connection) {
		Map values = parseReport(req.body != null ? new String(req.body, StandardCharsets.UTF_8) : "");
		String mac = (String) values.get("deviceId");
		Device dev = mac != null ? app.findDeviceByMac(NetUtils.normalizeMac(mac)) : null;
		String key = dev != null ? server.getRegistrationKey(dev.id) : null;
		if (dev == null || key == null || !key.equals(values.get("authKey")) || dev.children2 == null || dev.children2.isEmpty()) {
			Loggers2.statsTrackerLog.debug("report from " + req.remoteAddress + " (device " + mac + ") refused");
			return respond(connection, "403 Forbidden", "");
		}
		int now = TimeUtils.timestampNow();
		// the device is alive whether or not statistics are kept (--disableStatistics)
		dev.lastSeenTime = now;
		// the report's header names the device as mca-status does (McaStatusTask): a new name is taken over
		String name = (String) values.get("deviceName");
		if (name != null && !name.equals(dev.getHost())) {
			dev.setHost(name);
			server.handleNodeChange(dev);
		}
		applyInitialValues(dev, values, server, now, null, app);
		return respond(connection, "200 OK", "OK");
	}

	/**
	 * Turns a device's reported values into a heartbeat of its monitored fields (field index, value)
	 * and queues it for the statistics and the clients (the server's heartbeat queue when none is given).
	 */
	public static void applyInitialValues(Device dev, Map values, Server server, int time, Message3 queue, ServerApp app) {
		ByteBuffer2 payload = new ByteBuffer2();
		payload.writeInt(time);
		payload.writeByte(17);
		payload.writeByte(dev.getSubscriptionId());
		new WrittenBytesSkipper().writeField(dev, payload, values);
		(queue != null ? queue : server.getHeartbeatQueue()).add(new MonitorPacket(dev.id, payload, time));
		if (Loggers2.statsTrackerLog.isTraceEnabled()) {
			app.log("report of " + dev.getName() + " queued (" + payload.limit + " bytes)");
		}
	}

	static Map parseReport(String body) {
		Map values = new HashMap();
		StringTokenizer lines = new StringTokenizer(body, "\r\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if (line.startsWith("deviceName=")) {
				StringTokenizer pairs = new StringTokenizer(line, ",");
				while (pairs.hasMoreTokens()) {
					putPair(values, pairs.nextToken());
				}
			} else {
				putPair(values, line);
			}
		}
		return values;
	}

	private static void putPair(Map values, String pair) {
		int eq = pair.indexOf('=');
		if (eq > 0) {
			values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	private static boolean respond(SocketConnection connection, String status, String body) {
		byte[] content = body.getBytes(StandardCharsets.UTF_8);
		String header = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + content.length
				+ "\r\nConnection: close\r\n\r\n";
		try {
			if (connection.channel != null) {
				connection.channel.configureBlocking(true);
			}
			byte[] head = header.getBytes(StandardCharsets.US_ASCII);
			connection.write(head, 0, head.length);
			connection.write(content, 0, content.length);
			connection.close2();
		} catch (IOException e) {
			Loggers2.statsTrackerLog.debug("failed answering a device report: " + e);
		}
		return true;
	}
}
