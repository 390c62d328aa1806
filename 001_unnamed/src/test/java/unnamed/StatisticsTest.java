package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.backend.AirServerLauncher;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;

/**
 * Statistics as the program keeps them: a server started as users start it (AirServerLauncher in a JVM of its
 * own, in a fresh install folder), two stand-in devices (stubs/device-standin, from the address the setting
 * device.standin.first names, SSH on device.standin.sshPort) brought under monitoring through the client
 * protocol; the devices then post their reports to /AC2/report on their interval.
 */
class StatisticsTest
{
    private static final String ADMIN = "admin";
    private static final String PASSWORD = "stats-test-secret";
    private static DeviceStandIn standIn;
    private static int sshPort;

    @BeforeAll
    static void startDevices() throws Exception
    {
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        standIn = DeviceStandIn.start(2, first, sshPort, "ubnt", 2);
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
    }

    @AfterAll
    static void stopDevices() throws Exception
    {
        standIn.stop();
    }

    /** The client end of a session: what the server sends it. */
    static final class Client extends EmptyListener
    {
        final LinkedBlockingQueue segments = new LinkedBlockingQueue();
        final LinkedBlockingQueue heartbeats = new LinkedBlockingQueue();

        @Override
        public void onSegments(byte[] data)
        {
            segments.add(data);
        }

        @Override
        public void onHeartbeat(Message3 heartbeat)
        {
            heartbeats.add(heartbeat);
        }
    }

    /** A started server, logged in to, with both stand-in devices added and under monitoring. */
    static final class Running implements AutoCloseable
    {
        Path lib;
        int port;
        Process process;
        ProtocolService service;
        Client client = new Client();
        NodeSnapshot snapshot;
        List devices = new ArrayList();
        DeviceManager context;

        static Running start(Path lib, String... options) throws Exception
        {
            Running r = new Running();
            r.lib = lib;
            r.port = Integer.parseInt(Files.readString(lib.resolve("port")).trim());
            List command = new ArrayList();
            command.add(System.getProperty("java.home") + "/bin/java");
            command.add("-cp");
            command.add(System.getProperty("java.class.path"));
            command.add(AirServerLauncher.class.getName());
            for (int i = 0; i != options.length; i++)
            {
                command.add(options[i]);
            }
            command.add("--disableInitialScan");
            r.process = new ProcessBuilder(command).directory(lib.toFile()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(lib.resolve("server.out").toFile())).start();
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            long deadline = System.currentTimeMillis() + 120000;
            while (true)
            {
                try (Socket s = new Socket(host, r.port))
                {
                    break;
                }
                catch (IOException e)
                {
                    assertTrue(r.process.isAlive() && System.currentTimeMillis() < deadline,
                            "server did not start, see " + lib.resolve("server.out"));
                    Thread.sleep(300);
                }
            }
            RpcClient rpc = new RpcClient(host, r.port);
            rpc.connect(ADMIN, PASSWORD);
            r.service = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                    new Class[] { ProtocolService.class }, new RemoteStubHandler(rpc, "ac"));
            r.snapshot = r.service.connectClient(r.client, ADMIN, PASSWORD, System.currentTimeMillis());
            FieldRegistry.setAll(r.snapshot.links);
            r.context = new DeviceManager()
            {
                public int nextId()
                {
                    return 0;
                }

                public void logDebug(String text)
                {
                }

                protected void logError(String text, Throwable cause)
                {
                }
            };
            r.context.serverCore = r.service;
            for (Iterator it = r.snapshot.nodeIds.iterator(); it.hasNext();)
            {
                Node2 node = (Node2) it.next();
                if (node instanceof Device)
                {
                    r.devices.add(node);
                }
            }
            return r;
        }

        /** Adds both stand-ins as devices and starts monitoring them, as ProbeSetupTask does. */
        void monitorDevices() throws Exception
        {
            Node2 parent = null;
            for (Iterator it = snapshot.nodeIds.iterator(); it.hasNext();)
            {
                Node2 node = (Node2) it.next();
                if (node instanceof NotPlacedDevicesFolder)
                {
                    parent = node;
                }
            }
            assertNotNull(parent, "no folder for new devices");
            for (FakeDevice fake : standIn.devices())
            {
                Device device = new Device(macBytes(fake.getMac()), fake.getIp(), fake.getFirmware());
                device.id = service.getProtocolVersion(); // the client's nextId()
                device.setParent(parent);
                device.setPlatform(fake.getProductId());
                device.setPriority2(fake.getModel());
                device.setPort(sshPort);
                service.addNode(device);
                devices.add(device);
            }
            for (Iterator it = devices.iterator(); it.hasNext();)
            {
                Device device = (Device) it.next();
                List fields = new ArrayList();
                StartMonitoringTask.addProbes(fields, 2, 2, 2, context, device.getPlatform());
                service.startMonitoring(device.id, fields, "Start Monitoring", true);
            }
        }

        Device device(FakeDevice fake)
        {
            for (Iterator it = devices.iterator(); it.hasNext();)
            {
                Device device = (Device) it.next();
                if (fake.getMac().equals(device.getMac()))
                {
                    return device;
                }
            }
            throw new AssertionError("no device for " + fake.getMac());
        }

        /**
         * The signal values of a device over a time range, queried as the client's charts do: the client's
         * in-memory statistics ask the server for the segments they lack, then answer from them.
         */
        List signals(Device device, int from, int to) throws Exception
        {
            MemoryStatsTracker tracker = new MemoryStatsTracker(context);
            tracker.deviceStates = new HashMap();
            int fieldId = service.getFieldId(DeviceFieldRegistry.signalField.kind, "ath0");
            List values = new ArrayList();
            long deadline = System.currentTimeMillis() + 30000;
            while (values.isEmpty() && System.currentTimeMillis() < deadline)
            {
                IntPairBuffer result = tracker.queryStats(device.id, fieldId, from, to, SegmentStore2.SECONDS_SCALE);
                if (result.currentKey() != 0)
                {
                    do
                    {
                        values.add(Integer.valueOf(result.currentValue()));
                    }
                    while (result.advance());
                    break;
                }
                tracker.flush();
                byte[] data = (byte[]) client.segments.poll(5, TimeUnit.SECONDS);
                if (data != null)
                {
                    tracker.loadSegments(data);
                }
            }
            return values;
        }

        @Override
        public void close() throws Exception
        {
            process.destroy();
            assertTrue(process.waitFor(60, TimeUnit.SECONDS), "server did not stop");
        }
    }

    static byte[] macBytes(String mac)
    {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i != 6; i++)
        {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    static Path install() throws IOException
    {
        Path lib = Files.createDirectories(Files.createTempDirectory("ac2-stats").resolve("lib"));
        int port;
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + ADMIN + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        Files.writeString(lib.resolve("port"), String.valueOf(port));
        Files.writeString(lib.resolve("ac_server_logging.properties"),
                "threshold=debug\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n");
        return lib;
    }

    // Waits until every device has reported at least `reports` more times.
    static void awaitReports(int reports) throws Exception
    {
        Thread.sleep(reports * 2000L + 3000L);
    }

    @Test
    void reportsOfTwoMonitoredDevicesAreStoredAndOutliveARestart() throws Exception
    {
        Path lib = install();
        int from = TimeUtils.timestampNow();
        try (Running r = Running.start(lib))
        {
            r.monitorDevices();
            awaitReports(3);
        }
        int to = TimeUtils.timestampNow();
        assertTrue(new File(lib.toFile(), "db/ac_stats_seconds_db.dat").length() > 0);
        try (Running r = Running.start(lib))
        {
            for (FakeDevice fake : standIn.devices())
            {
                List values = r.signals(r.device(fake), from, to);
                assertFalse(values.isEmpty(), "stored values of " + fake.getMac());
                assertTrue(values.contains(Integer.valueOf(fake.getSignal())), values.toString());
            }
        }
    }

    @Test
    void aClientQueryOverATimeRangeGetsTheReportedValues() throws Exception
    {
        Path lib = install();
        try (Running r = Running.start(lib))
        {
            r.monitorDevices();
            int from = TimeUtils.timestampNow();
            awaitReports(3);
            int to = TimeUtils.timestampNow();
            FakeDevice fake = standIn.devices().get(1);
            List values = r.signals(r.device(fake), from, to);
            assertTrue(values.size() >= 2, values.toString());
            for (Iterator it = values.iterator(); it.hasNext();)
            {
                assertEquals(fake.getSignal(), ((Integer) it.next()).intValue());
            }
            assertTrue(r.signals(r.device(fake), from - 7200, from - 3600).isEmpty(), "nothing before the reports");
        }
    }

    // A device's report counts only with the key the server gave it (mca-ctrl -k).
    static int post(String url, String body) throws IOException
    {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (java.io.OutputStream out = http.getOutputStream())
        {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return http.getResponseCode();
    }

    @Test
    void aReportWithAWrongKeyIsRefused() throws Exception
    {
        Path lib = install();
        try (Running r = Running.start(lib))
        {
            r.monitorDevices();
            FakeDevice fake = standIn.devices().get(0);
            String header = "deviceName=" + fake.getHostname() + ",deviceId=" + fake.getMac() + "\nsignal=-70\n";
            assertEquals(403, post(fake.getReportUrl(), "authKey=not-the-key\n" + header));
            assertEquals(403, post(fake.getReportUrl(), "authKey=" + fake.getReportKey()
                    + "\ndeviceName=x,deviceId=00:11:22:33:44:55\nsignal=-70\n"));
            assertEquals(200, post(fake.getReportUrl(), "authKey=" + fake.getReportKey() + "\n" + header));
        }
    }

    @Test
    void disabledStatisticsStayInMemory() throws Exception
    {
        Path lib = install();
        try (Running r = Running.start(lib, "--disableStatistics"))
        {
            r.monitorDevices();
            Set reported = new HashSet();
            long deadline = System.currentTimeMillis() + 30000;
            while (reported.size() < 2 && System.currentTimeMillis() < deadline)
            {
                Message3 heartbeat = (Message3) r.client.heartbeats.poll(5, TimeUnit.SECONDS);
                if (heartbeat != null)
                {
                    for (Iterator it = heartbeat.getPackets().iterator(); it.hasNext();)
                    {
                        reported.add(Integer.valueOf(((MonitorPacket) it.next()).index));
                    }
                }
            }
            assertEquals(2, reported.size(), "heartbeats of both devices reach the client");
        }
        File[] stats = new File(lib.toFile(), "db").listFiles((dir, name) -> name.startsWith("ac_stats_"));
        for (int i = 0; i != stats.length; i++)
        {
            assertEquals(0, stats[i].length(), stats[i] + " written");
        }
    }

    @Test
    void archivingSplitsOffTheOlderStatisticsDatabase() throws Exception
    {
        Path lib = install();
        Files.createDirectories(lib.resolve("db"));
        int old = TimeUtils.timestampNow() - 3 * 86400;
        TimelineSegment.fixedTime = old;
        try
        {
            new TimelineSegment(SegmentStore2.SECONDS_SCALE, null, lib.resolve("db/ac_stats_seconds_db").toString()).release();
        }
        finally
        {
            TimelineSegment.fixedTime = -1;
        }
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(TimeUtils.toDate(SegmentStore2.SECONDS_SCALE.segmentStart(old)));
        try (Running r = Running.start(lib, "--enableStatsDbArchiving", "--statsDbSplitInterval", "1"))
        {
            r.monitorDevices();
            awaitReports(3);
        }
        assertTrue(lib.resolve("db/ac_archive_" + day + "_ac_stats_seconds_db.idx").toFile().exists(),
                String.join(",", lib.resolve("db").toFile().list()));
        TimelineSegment current = new TimelineSegment(SegmentStore2.SECONDS_SCALE, null, lib.resolve("db/ac_stats_seconds_db").toString());
        try
        {
            assertTrue(current.startTime > old, "a new database was started");
        }
        finally
        {
            current.release();
        }
    }

    @Test
    void theEventsLogRecordsADeviceGoingOffline() throws Exception
    {
        Path lib = install();
        FakeDevice leaving = standIn.devices().get(0);
        try (Running r = Running.start(lib))
        {
            r.monitorDevices();
            awaitReports(2);
            leaving.setUp(false);
            try
            {
                Device device = r.device(leaving);
                long deadline = System.currentTimeMillis() + 90000;
                boolean offline = false;
                while (!offline && System.currentTimeMillis() < deadline)
                {
                    Thread.sleep(2000);
                    // the client's events views ask the server for a device's events of the day (getStats)
                    LiveEventCache cache = new LiveEventCache(r.context);
                    int day = EventCache.DAY.segmentStart(TimeUtils.timestampNow());
                    List ids = new ArrayList();
                    ids.add(Integer.valueOf(device.id));
                    cache.addKeys(day, EventCache.DAY.scaleId, ids);
                    cache.flushChanges(new StoreCallbackImpl(null));
                    EventsSegment events = (EventsSegment) cache.getOrCreateHandle(EventCache.DAY).segmentAt(day);
                    if (events == null)
                    {
                        continue;
                    }
                    for (Iterator it = events.getEvents().iterator(); it.hasNext();)
                    {
                        Object event = it.next();
                        offline |= event instanceof StatusChangeEvent && ((StatusChangeEvent) event).deviceId == device.id
                                && ((StatusChangeEvent) event).toState == 3;
                    }
                }
                assertTrue(offline, "status change to offline in the events log");
            }
            finally
            {
                leaving.setUp(true);
            }
        }
    }

    @Test
    void apiAnswersCurrentStatsOfTwoDevicesAndRebootsThem() throws Exception
    {
        Path lib = install();
        try (Running r = Running.start(lib, "--enableApi"))
        {
            r.monitorDevices();
            FakeDevice a = standIn.devices().get(0);
            FakeDevice b = standIn.devices().get(1);
            String auth = "auth.user=" + ADMIN + "&auth.password=" + PASSWORD;
            String response = HttpServicesTest.https("GET /api/devices/" + a.getMac() + "," + b.getMac() + "/currentStats?"
                    + auth + " HTTP/1.1\r\n\r\n");
            assertTrue(response.startsWith("HTTP/1.1 200 OK"), response);
            Map json = (Map) JSONValue.parse(response.substring(response.indexOf("\r\n\r\n") + 4));
            List rows = (List) json.get("data");
            assertEquals(2, rows.size(), response);
            Map first = (Map) rows.get(0);
            Map second = (Map) rows.get(1);
            assertEquals(a.getMac(), first.get("hwaddr"));
            assertEquals(a.getIp(), first.get("ipaddr"));
            assertEquals(b.getMac(), second.get("hwaddr"));
            assertEquals(b.getIp(), second.get("ipaddr"));

            int rebootsA = a.getRebootCount();
            int rebootsB = b.getRebootCount();
            String body = "{\"actionType\":\"reboot\",\"deviceMacList\":[\"" + a.getMac() + "\",\"" + b.getMac() + "\"]}";
            response = HttpServicesTest.https("POST /api/task?" + auth + " HTTP/1.1\r\nContent-Length: " + body.length()
                    + "\r\n\r\n" + body);
            assertTrue(response.startsWith("HTTP/1.0 201 Created"), response);
            long deadline = System.currentTimeMillis() + 60000;
            while ((a.getRebootCount() == rebootsA || b.getRebootCount() == rebootsB) && System.currentTimeMillis() < deadline)
            {
                Thread.sleep(500);
            }
            assertTrue(a.getRebootCount() > rebootsA && b.getRebootCount() > rebootsB, "both devices rebooted");
            // the next test starts monitoring them again: they must be back
            while (!(a.isUp() && b.isUp()) && System.currentTimeMillis() < deadline)
            {
                Thread.sleep(500);
            }
        }
    }
}
