// Stand-in for the internet map servers of the client's Live tab: the OpenStreetMap street tiles,
// the Bing satellite tiles and the Nominatim address search. One HTTP server on a loopback address
// draws every tile it is asked for from the tile's own coordinates (TileDrawer) and answers searches
// from the places it holds (Gazetteer). The client is pointed at it with the system properties
// ac2.osmTileUrl, ac2.bingTileUrl and ac2.geocoderUrl (printed at start).
package mapstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class MapStandIn {
	private final HttpServer server;
	private final Gazetteer gazetteer = new Gazetteer();
	private final AtomicInteger tilesServed = new AtomicInteger();

	private MapStandIn(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on the address and port (0: any free port). */
	public static MapStandIn start(String host, int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
		MapStandIn standIn = new MapStandIn(http);
		http.createContext("/osm/", standIn::serveStreetTile);
		http.createContext("/aerial/", standIn::serveAerialTile);
		http.createContext("/search", standIn::serveSearch);
		http.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getHostString() + ":" + a.getPort();
	}

	/** The value of ac2.osmTileUrl for this server. */
	public String osmTileUrl() {
		return baseUrl() + "/osm/{z}/{x}/{y}.png";
	}

	/** The value of ac2.bingTileUrl for this server. */
	public String bingTileUrl() {
		return baseUrl() + "/aerial/a{q}.jpeg";
	}

	/** The value of ac2.geocoderUrl for this server. */
	public String geocoderUrl() {
		return baseUrl() + "/search";
	}

	public int tilesServed() {
		return tilesServed.get();
	}

	// /osm/{z}/{x}/{y}.png
	private void serveStreetTile(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring("/osm/".length()).replace(".png", "").split("/");
		try {
			int z = Integer.parseInt(parts[0]);
			int x = Integer.parseInt(parts[1]);
			int y = Integer.parseInt(parts[2]);
			sendTile(ex, TileDrawer.draw(z, x, y, false));
		} catch (RuntimeException e) {
			send(ex, 404, "text/plain", "no such tile\n".getBytes(StandardCharsets.UTF_8));
		}
	}

	// /aerial/a{quadkey}.jpeg
	private void serveAerialTile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/aerial/".length());
		int dot = name.indexOf('.');
		String quadKey = name.substring(1, dot < 0 ? name.length() : dot);
		try {
			int z = quadKey.length();
			int x = 0;
			int y = 0;
			for (int i = 0; i != z; i++) {
				int digit = quadKey.charAt(i) - '0';
				if (digit < 0 || digit > 3)
					throw new IllegalArgumentException(quadKey);
				x = (x << 1) | (digit & 1);
				y = (y << 1) | (digit >> 1);
			}
			sendTile(ex, TileDrawer.draw(z, x, y, true));
		} catch (RuntimeException e) {
			send(ex, 404, "text/plain", "no such tile\n".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void sendTile(HttpExchange ex, byte[] png) throws IOException {
		tilesServed.incrementAndGet();
		send(ex, 200, "image/png", png);
	}

	// /search?q=...&format=xml&addressdetails=1
	private void serveSearch(HttpExchange ex) throws IOException {
		String query = "";
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.startsWith("q="))
					query = URLDecoder.decode(pair.substring(2), "UTF-8");
			}
		}
		send(ex, 200, "text/xml; charset=UTF-8", gazetteer.searchXml(query).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** java mapstandin.MapStandIn [--host 127.0.0.1] [--port 8089] */
	public static void main(String[] args) throws IOException {
		String host = "127.0.0.1";
		int port = 8089;
		for (int i = 0; i < args.length - 1; i++) {
			if (args[i].equals("--host"))
				host = args[++i];
			else if (args[i].equals("--port"))
				port = Integer.parseInt(args[++i]);
		}
		MapStandIn standIn = start(host, port);
		System.out.println("map stand-in on " + standIn.baseUrl());
		System.out.println("-Dac2.osmTileUrl=" + standIn.osmTileUrl());
		System.out.println("-Dac2.bingTileUrl=" + standIn.bingTileUrl());
		System.out.println("-Dac2.geocoderUrl=" + standIn.geocoderUrl());
	}
}
