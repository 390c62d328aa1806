package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.backend.AirServerLauncher;

/**
 * The server's HTTP services as users start them (AirServerLauncher --enableApi in a JVM of its own, in a
 * fresh install folder): the Java Web Start file of the client download and the HTTPS API (port 443,
 * the certificate of artwork/ac2.jks).
 */
class HttpServicesTest
{
    private static final String ADMIN = "admin";
    private static final String PASSWORD = "api-test-secret";
    private static Path lib;
    private static Process server;
    private static String host;
    private static int port;

    @BeforeAll
    static void startServer() throws Exception
    {
        lib = Files.createDirectories(Files.createTempDirectory("ac2-http").resolve("lib"));
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        host = InetAddress.getLoopbackAddress().getHostAddress();
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + ADMIN + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        Files.writeString(lib.resolve("ac_server_logging.properties"),
                "threshold=info\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n");
        Files.writeString(lib.resolve("aircontrol2.jnlp"), "<jnlp codebase=\"${CODE_BASE}\" href=\"aircontrol2.jnlp\">\n"
                + "<resources><property name=\"jnlp.ubnt.AC2.homeserver\" value=\"${HOME_SERVER}\"/></resources>\n</jnlp>\n");
        seedDeviceGroups();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), AirServerLauncher.class.getName(), "--enableApi", "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(lib.resolve("server.out").toFile()).start();
        waitForPort(port);
        waitForPort(443);
    }

    // A first start makes the node database; two devices and two groups (grpRen: all devices, grpB: one added by hand) go in.
    private static void seedDeviceGroups() throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), AirServerLauncher.class.getName(), "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(lib.resolve("server.out").toFile()).start();
        waitForPort(port);
        stopServer();
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        NodesDbTool db = new NodesDbTool(lib.resolve("db/ac_nodes").toString());
        int rootId = 0;
        int groupsId = 0;
        for (int id = 1; id < db.getIndexCount(); id++)
        {
            byte[] record = db.readChunk(id);
            Object node = record != null && record.length != 1 ? BinarySerializer.readObject(record) : null;
            rootId = node instanceof AirControlServer ? id : rootId;
            groupsId = node instanceof DeviceGroupFolder ? id : groupsId;
        }
        List ids = new ArrayList();
        String first = System.getProperty("device.standin.first", "127.0.0.20");
        for (int i = 0; i != 2; i++)
        {
            InetAddress ip = InetAddress.getByName(first.substring(0, first.lastIndexOf('.') + 1) + (50 + i));
            Device device = new Device(ip.getAddress(), ip.getHostAddress(), "XM.v5.5.4");
            device.setMac("00:27:22:00:04:0" + i);
            device.setHost("api-device-" + i);
            device.id = db.getIndexCount();
            device.parentId = rootId;
            db.writeRecord(device.id, BinarySerializer.serializeToBuffer(device));
            ids.add(Integer.valueOf(device.id));
        }
        for (int i = 0; i != 2; i++)
        {
            DevicesGroup group = new DevicesGroup(i == 0 ? "grpRen" : "grpB");
            group.sourceType = i == 0 ? 1 : 2;
            group.excludedIds = new ArrayList(ids.subList(0, 2 - i));
            group.id = db.getIndexCount();
            group.parentId = groupsId;
            db.writeRecord(group.id, BinarySerializer.serializeToBuffer(group));
        }
        db.flushAndClose();
    }

    private static void waitForPort(int p) throws Exception
    {
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            try (Socket s = new Socket(host, p))
            {
                return;
            }
            catch (IOException e)
            {
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline,
                        "server did not listen on " + p + ", see " + lib.resolve("server.out"));
                Thread.sleep(300);
            }
        }
    }

    @AfterAll
    static void stopServer() throws Exception
    {
        server.destroy();
        server.waitFor(60, TimeUnit.SECONDS);
    }

    // One HTTPS request; the server's certificate must be the one shipped in artwork/ac2.jks.
    static String https(String request) throws Exception
    {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = HttpServicesTest.class.getResourceAsStream("/artwork/ac2.jks"))
        {
            trusted.load(in, "<keystore-password>".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), 443))
        {
            socket.setSoTimeout(30000);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String status(String user, String password) throws Exception
    {
        return https("GET /api/system/status?auth.user=" + user + "&auth.password=" + password + " HTTP/1.1\r\nHost: "
                + host + "\r\n\r\n");
    }

    @Test
    void theJnlpFileNamesTheServersHostAndPort() throws Exception
    {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + host + ":" + port + "/jws/aircontrol2.jnlp")
                .openConnection();
        assertEquals(200, http.getResponseCode());
        assertTrue(http.getContentType().startsWith("application/x-java-jnlp-file"), http.getContentType());
        String jnlp;
        try (InputStream in = http.getInputStream())
        {
            jnlp = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(jnlp.contains("codebase=\"http://" + host + ":" + port + "/\""), jnlp);
        assertTrue(jnlp.contains("value=\"" + host + ":" + port + "\""), jnlp);
    }

    @Test
    void apiStatusAnswersTheAdminWithJson() throws Exception
    {
        String response = status(ADMIN, PASSWORD);
        assertTrue(response.startsWith("HTTP/1.1 200 OK"), response);
        assertTrue(response.contains("Content-Type: application/json"), response);
        Map json = (Map) JSONValue.parse(response.substring(response.indexOf("\r\n\r\n") + 4));
        assertEquals("200", json.get("status"));
        assertEquals("2", ((Map) json.get("data")).get("versionMajor"));
    }

    static String api(String path) throws Exception
    {
        return https("GET /api/" + path + "?auth.user=" + ADMIN + "&auth.password=" + PASSWORD + " HTTP/1.1\r\nHost: "
                + host + "\r\n\r\n");
    }

    @Test
    void apiListsTheDeviceGroups() throws Exception
    {
        String response = api("system/devicegroups");
        assertTrue(response.startsWith("HTTP/1.1 200 OK"), response);
        Map json = (Map) JSONValue.parse(response.substring(response.indexOf("\r\n\r\n") + 4));
        assertEquals("200", json.get("status"));
        assertEquals("[grpRen, grpB]", ((List) json.get("data")).stream().map(row -> ((Map) row).get("name")).toList().toString());
    }

    @Test
    void apiShowsTheDevicesOfADeviceGroup() throws Exception
    {
        String response = api("devicegroup/grpB");
        assertTrue(response.startsWith("HTTP/1.1 200 OK"), response);
        List rows = (List) ((Map) JSONValue.parse(response.substring(response.indexOf("\r\n\r\n") + 4))).get("data");
        assertEquals(1, rows.size(), response);
        assertEquals("api-device-0", ((Map) rows.get(0)).get("hostname"));
        assertEquals(2, ((List) ((Map) JSONValue.parse(api("devicegroup/grpRen").split("\r\n\r\n")[1])).get("data")).size());
        assertTrue(api("devicegroup/noSuchGroup").startsWith("HTTP/1.0 404"));
    }

    @Test
    void apiRefusesAWrongPassword() throws Exception
    {
        String response = status(ADMIN, "not-the-password");
        assertTrue(response.startsWith("HTTP/1.0 404"), response);
        assertTrue(!response.contains("versionMajor"), response);
    }
}
