package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The server as users start it: AirServerLauncher in a JVM of its own, in an install folder ("lib") that holds
 * its logging configuration (and, on a first start, the installer's server_setup.properties).
 */
class ServerStartTest
{
    private static final String ADMIN = "admin";
    private static final String PASSWORD = "start-test-secret";
    private static final File PID_FILE = new File("/var/run/aircontrol2.pid");

    static
    {
        // the database classes used here log too: not into a file in the working directory
        LogSettings.getInstance().logToFile = false;
        LogSettings.getInstance().reconfigure();
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket probe = new ServerSocket(0))
        {
            return probe.getLocalPort();
        }
    }

    // A fresh install folder: the logging configuration and the installer's setup file naming the port.
    private static Path install(int port) throws IOException
    {
        Path lib = Files.createDirectories(Files.createTempDirectory("ac2-start").resolve("lib"));
        Files.writeString(lib.resolve("ac_server_logging.properties"),
                "threshold=info\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n");
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + ADMIN + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        return lib;
    }

    private static Process launch(Path lib, String... options) throws IOException
    {
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("com.alvavia.ac.backend.AirServerLauncher");
        for (int i = 0; i != options.length; i++)
        {
            command.add(options[i]);
        }
        command.add("--disableInitialScan");
        return new ProcessBuilder(command).directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(lib.resolve("server.out").toFile())).start();
    }

    // Starts the server and waits until its HTTP port answers.
    private static Process start(Path lib, int port, String... options) throws Exception
    {
        Process server = launch(lib, options);
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            try (Socket s = new Socket("127.0.0.1", port))
            {
                return server;
            }
            catch (IOException e)
            {
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline,
                        "server did not listen on " + port + ", see " + lib.resolve("logs"));
                Thread.sleep(300);
            }
        }
    }

    // SIGTERM, as the service scripts stop it.
    private static int stop(Process server) throws Exception
    {
        server.destroy();
        assertTrue(server.waitFor(60, TimeUnit.SECONDS), "server did not stop on SIGTERM");
        return server.exitValue();
    }

    private static int runToExit(Path lib, String... options) throws Exception
    {
        Process server = launch(lib, options);
        assertTrue(server.waitFor(120, TimeUnit.SECONDS), "server did not exit");
        return server.exitValue();
    }

    private static String log(Path lib) throws IOException
    {
        StringBuilder all = new StringBuilder();
        File[] files = lib.resolve("logs").toFile().listFiles();
        if (files != null)
        {
            for (int i = 0; i != files.length; i++)
            {
                all.append(Files.readString(files[i].toPath()));
            }
        }
        return all.toString();
    }

    private static String get(int port, String path) throws IOException
    {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream())
        {
            return new String(in.readAllBytes());
        }
    }

    private static int lastCount(String log, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(log);
        int count = -1;
        while (m.find())
        {
            count = Integer.parseInt(m.group(1));
        }
        return count;
    }

    private static NodesDbTool openNodes(Path lib)
    {
        return new NodesDbTool(lib.resolve("db/ac_nodes").toString());
    }

    private static List readNodes(NodesDbTool db)
    {
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        List nodes = new ArrayList();
        for (int id = 1; id < db.getIndexCount(); id++)
        {
            byte[] record = db.readChunk(id);
            if (record != null && record.length != 1)
            {
                nodes.add(BinarySerializer.readObject(record));
            }
        }
        return nodes;
    }

    private static Node2 find(List nodes, Class type)
    {
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            Object node = it.next();
            if (type.isInstance(node))
            {
                return (Node2) node;
            }
        }
        return null;
    }

    @Test
    void firstStartCreatesTheDatabaseAndAnswersDiag() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        Process server = start(lib, port);
        try
        {
            String page = get(port, "/diag");
            assertTrue(page.contains("diagnostics snapshot"), page);
        }
        finally
        {
            stop(server);
        }
        String log = log(lib);
        assertTrue(log.contains("**** Starting Ubiquiti airControl 2 server ****"), log);
        assertTrue(log.contains("Server startup finished"), log);
        byte[] tag = new byte[8];
        try (RandomAccessFile dat = new RandomAccessFile(lib.resolve("db/ac_nodes.dat").toFile(), "r"))
        {
            dat.seek(ChunkDatabase.HEADER_SIZE);
            dat.readFully(tag);
        }
        assertEquals("[V0.017]", new String(tag));
        List nodes = readNodes(openNodes(lib));
        assertNotNull(find(nodes, ServerSettings.class));
        User admin = (User) find(nodes, User.class);
        assertEquals(ADMIN, admin.name);
        UserStore users = (UserStore) BinarySerializer.readObject(lib.resolve("db/ac_users.db").toFile(), 1);
        assertTrue(users.checkPassword(ADMIN, PASSWORD));
        assertFalse(lib.resolve("server_setup.properties").toFile().exists());
    }

    @Test
    void secondStartLoadsTheSameTree() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        stop(start(lib, port, "-logFile", "ac_server_logging.properties"));
        String log = log(lib);
        int saved = lastCount(log, "all (\\d+) nodes saved");
        assertTrue(saved > 20, log);
        assertEquals(saved, lastCount(log, "(\\d+) nodes loaded"));
    }

    @Test
    void sigtermShutsDownAndReleasesTheLockAndPidFile() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        Process server = start(lib, port);
        assertEquals(String.valueOf(server.pid()), Files.readString(PID_FILE.toPath()).trim());
        assertEquals(0, stop(server));
        assertFalse(PID_FILE.exists());
        assertTrue(log(lib).contains("AC2 Server shutdown completed"));
        try (RandomAccessFile lock = new RandomAccessFile(lib.resolve("db/db.lock").toFile(), "rw");
                FileLock held = lock.getChannel().tryLock())
        {
            assertNotNull(held);
        }
    }

    @Test
    void serverPortOptionMovesTheListenerAndIsKept() throws Exception
    {
        int port = freePort();
        int moved = freePort();
        Path lib = install(port);
        stop(start(lib, moved, "--serverPort", String.valueOf(moved)));
        Process server = start(lib, moved);
        try
        {
            assertTrue(get(moved, "/diag").contains("diagnostics snapshot"));
        }
        finally
        {
            stop(server);
        }
    }

    @Test
    void repairDatabasesCoreRebuildsTheIndexes() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        File index = lib.resolve("db/ac_nodes.idx").toFile();
        long length = index.length();
        assertTrue(index.delete());
        assertEquals(0, runToExit(lib, "--repairDatabases", "core"));
        assertTrue(log(lib).contains("Successfully repaired 3 out of 3 databases"), log(lib));
        assertEquals(length, index.length());
        stop(start(lib, port));
        String log = log(lib);
        assertEquals(lastCount(log, "all (\\d+) nodes saved"), lastCount(log, "(\\d+) nodes loaded"));
    }

    private static void writeDbVersion(Path lib, String version) throws IOException
    {
        try (RandomAccessFile dat = new RandomAccessFile(lib.resolve("db/ac_nodes.dat").toFile(), "rw"))
        {
            dat.seek(ChunkDatabase.HEADER_SIZE);
            dat.write(version.getBytes());
        }
    }

    @Test
    void aBeta8DatabaseIsUpgradedInPlace() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        writeDbVersion(lib, "[V0.016]");
        stop(start(lib, port));
        byte[] tag = new byte[8];
        try (RandomAccessFile dat = new RandomAccessFile(lib.resolve("db/ac_nodes.dat").toFile(), "r"))
        {
            dat.seek(ChunkDatabase.HEADER_SIZE);
            dat.readFully(tag);
        }
        assertEquals("[V0.017]", new String(tag));
        String log = log(lib);
        assertEquals(lastCount(log, "all (\\d+) nodes saved"), lastCount(log, "(\\d+) nodes loaded"));
    }

    @Test
    void anOlderDatabaseIsRefusedWithItsUpgradeOrder() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        writeDbVersion(lib, "[V0.015]");
        assertEquals(0, runToExit(lib));
        String log = log(lib);
        assertTrue(log.contains("Db-version: [V0.015] expected db-version: [V0.017]"), log);
        assertTrue(log.contains("upgrade order: Installed AC2 -> AC2 Beta8 -> AC2 Beta11"), log);
    }

    @Test
    void anUnknownRepairModeIsRefused() throws Exception
    {
        Path lib = install(freePort());
        assertEquals(0, runToExit(lib, "--repairDatabases", "everything"));
        assertTrue(log(lib).contains("invalid option everything, please use --repairDatabases <all|core|statistics>"),
                log(lib));
        assertFalse(lib.resolve("db").toFile().exists());
    }

    @Test
    void resetAdminPasswordRestoresTheDefaultPassword() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        assertEquals(0, runToExit(lib, "--resetAdminPassword"));
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        UserStore users = (UserStore) BinarySerializer.readObject(lib.resolve("db/ac_users.db").toFile(), 1);
        assertTrue(users.checkPassword(ADMIN, "ubnt"));
        assertFalse(users.checkPassword(ADMIN, PASSWORD));
    }

    @Test
    void resetUsersRestoresTheUsersDefaults() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        NodesDbTool db = openNodes(lib);
        User admin = (User) find(readNodes(db), User.class);
        admin.columnCount = 3;
        admin.sessionCount = 2;
        admin.loggedIn = true;
        db.writeRecord(admin.id, BinarySerializer.serializeToBuffer(admin));
        db.flushAndClose();
        assertEquals(0, runToExit(lib, "--resetUsers"));
        User reset = (User) find(readNodes(openNodes(lib)), User.class);
        assertEquals(ADMIN, reset.name);
        assertEquals(1, reset.columnCount);
        assertEquals(0, reset.sessionCount);
        assertFalse(reset.loggedIn);
    }

    @Test
    void generateBulkStatisticsWritesTheStatisticsOfSimulatedDevices() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        NodesDbTool db = openNodes(lib);
        List nodes = readNodes(db);
        Device simulated = new Device();
        simulated.id = db.getIndexCount();
        simulated.parentId = find(nodes, AirControlServer.class).id;
        simulated.setMac("EE:EE:EE:00:00:01");
        simulated.gatewayInfo = new TrafficLimits();
        db.writeRecord(simulated.id, BinarySerializer.serializeToBuffer(simulated));
        db.flushAndClose();
        int now = TimeUtils.timestampNow();
        assertEquals(0, runToExit(lib, "--generateBulkStatistics"));
        TimelineSegment seconds = new TimelineSegment(SegmentStore2.SECONDS_SCALE,
                lib.resolve("db/ac_stats_").toString(), null);
        // four days of two-hour segments, from the generation start on
        assertTrue(seconds.db.getIndexCount() > 48, "segments: " + seconds.db.getIndexCount());
        assertTrue(Math.abs(seconds.startTime - (now - ServerApp.statsGenerationOffset)) <= 7200);
        seconds.release();
    }

    @Test
    void deleteAllTasksRemovesTheFinishedTasks() throws Exception
    {
        int port = freePort();
        Path lib = install(port);
        stop(start(lib, port));
        NodesDbTool db = openNodes(lib);
        Node2 finished = find(readNodes(db), FinishedFolder.class);
        RebootTask task = new RebootTask();
        task.id = db.getIndexCount();
        task.parentId = finished.id;
        db.writeRecord(task.id, BinarySerializer.serializeToBuffer(task));
        db.flushAndClose();
        stop(start(lib, port, "--deleteAllTasks"));
        assertTrue(log(lib).contains("*** DELETING all 1 finished tasks ***"), log(lib));
        for (Iterator it = readNodes(openNodes(lib)).iterator(); it.hasNext();)
        {
            assertTrue(((Node2) it.next()).parentId != finished.id, "a finished task is left");
        }
    }
}
