package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The desktop client's connection to a server started as users start it (AirServerLauncher, in a JVM of its
 * own, in a fresh install folder whose server_setup.properties names the admin account and the port): login,
 * refusal, pushed events, call timing and logout, through RpcClient and the ProtocolService stub.
 */
class ClientServerConnectionTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "rpc-test-secret";
    private static Path lib;
    private static Process server;
    private static String host;
    private static int port;

    @BeforeAll
    static void startServer() throws Exception
    {
        lib = Files.createDirectories(Files.createTempDirectory("ac2-rpc").resolve("lib"));
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        host = InetAddress.getLoopbackAddress().getHostAddress();
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        Files.writeString(lib.resolve("ac_server_logging.properties"),
                "threshold=info\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n");
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "com.alvavia.ac.backend.AirServerLauncher", "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(lib.resolve("server.out").toFile()).start();
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            try (Socket s = new Socket(host, port))
            {
                break;
            }
            catch (java.io.IOException e)
            {
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline,
                        "server did not start, see " + lib.resolve("logs"));
                Thread.sleep(500);
            }
        }
    }

    @AfterAll
    static void stopServer() throws Exception
    {
        signal("CONT");
        server.destroy();
        server.waitFor(30, TimeUnit.SECONDS);
    }

    private static void signal(String name) throws Exception
    {
        new ProcessBuilder("kill", "-" + name, String.valueOf(server.pid())).start().waitFor();
    }

    private static ProtocolService stub(RpcClient rpc)
    {
        return (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                new Class[] { ProtocolService.class }, new RemoteStubHandler(rpc, "ac"));
    }

    /** The client side of a session: the nodes the server pushes to it. */
    static final class Pushed extends EmptyListener
    {
        final LinkedBlockingQueue added = new LinkedBlockingQueue();

        @Override
        public void onNodeAdded(Node2 node)
        {
            added.add(node);
        }
    }

    private static ProtocolService login(Pushed pushed, NodeSnapshot[] snapshot)
    {
        RpcClient rpc = new RpcClient(host, port);
        rpc.connect(USER, PASSWORD);
        ProtocolService service = stub(rpc);
        snapshot[0] = service.connectClient(pushed, USER, PASSWORD, System.currentTimeMillis());
        return service;
    }

    private static CustomFolder addFolder(ProtocolService service, NodeSnapshot snapshot, String name)
    {
        for (Iterator it = snapshot.nodeIds.iterator(); it.hasNext();)
        {
            Node2 node = (Node2) it.next();
            if (node instanceof DeviceTagsFolder)
            {
                CustomFolder folder = new CustomFolder();
                folder.id = service.getProtocolVersion(); // the client's nextId()
                folder.name = name;
                folder.setParent(node);
                service.addNode(folder);
                return folder;
            }
        }
        throw new AssertionError("no device tags folder in the node tree");
    }

    @Test
    void loginReceivesTheNodeTreeAndTheFieldDefinitions()
    {
        NodeSnapshot[] snapshot = new NodeSnapshot[1];
        login(new Pushed(), snapshot);

        assertNotNull(snapshot[0]);
        boolean userFound = false;
        for (Iterator it = snapshot[0].nodeIds.iterator(); it.hasNext();)
        {
            Node2 node = (Node2) it.next();
            userFound |= node instanceof User && USER.equals(((User) node).name);
        }
        assertTrue(userFound, "the admin user is in the node tree");
        assertTrue(snapshot[0].links.size() > 0, "field definitions");
        assertTrue(snapshot[0].links.get(0) instanceof TaggedField);
    }

    @Test
    void wrongPasswordIsRefusedWithTheServersMessage()
    {
        RpcClient rpc = new RpcClient(host, port);
        RuntimeException refused = assertThrows(RuntimeException.class, () -> rpc.connect(USER, "not-the-password"));
        assertEquals(ClientSessionHandle.REFUSED, refused.getMessage());
        assertTrue(!rpc.isConnected());
    }

    @Test
    void nodeAddedByOneClientReachesTheOther() throws Exception
    {
        NodeSnapshot[] snapshot = new NodeSnapshot[1];
        ProtocolService first = login(new Pushed(), snapshot);
        Pushed second = new Pushed();
        login(second, new NodeSnapshot[1]);

        CustomFolder added = addFolder(first, snapshot[0], "pushed-folder");

        Node2 node;
        do
        {
            node = (Node2) second.added.poll(20, TimeUnit.SECONDS);
            assertNotNull(node, "the added node reached the second client");
        }
        while (!(node instanceof CustomFolder && "pushed-folder".equals(((CustomFolder) node).name)));
        assertEquals(added.id, node.id);
        assertEquals(added.parentId, node.parentId);
    }

    @Test
    void asyncCallReturnsAtOnceAndTimedCallTimesOut() throws Exception
    {
        ProtocolService service = login(new Pushed(), new NodeSnapshot[1]);
        signal("STOP");
        try
        {
            long start = System.nanoTime();
            service.touchSession();
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1), "async call returned at once");

            start = System.nanoTime();
            RuntimeException timedOut = assertThrows(RuntimeException.class, () -> service.getTaskLog(1));
            long waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            assertTrue(waited >= 4900 && waited < 9000, "getTaskLog waits its 5 s, waited " + waited + " ms");
            assertTrue(timedOut.getMessage().contains("within 5 s"));
        }
        finally
        {
            signal("CONT");
        }
    }

    @Test
    void aCallFailingOnTheServerThrowsInTheClientAndTheSessionGoesOn()
    {
        ProtocolService service = login(new Pushed(), new NodeSnapshot[1]);
        assertThrows(RuntimeException.class, () -> service.getTaskLog(-1));
        assertTrue(service.getProtocolVersion() > 0);
    }

    @Test
    void logoutEndsTheSession() throws Exception
    {
        Pushed leaving = new Pushed();
        ProtocolService first = login(leaving, new NodeSnapshot[1]);
        Pushed staying = new Pushed();
        NodeSnapshot[] snapshot = new NodeSnapshot[1];
        ProtocolService second = login(staying, snapshot);

        first.logout(USER);
        first.getProtocolVersion(); // answered after the logout: the calls of a connection run in order
        addFolder(second, snapshot[0], "after-logout");

        Node2 node;
        do
        {
            node = (Node2) staying.added.poll(20, TimeUnit.SECONDS);
            assertNotNull(node);
        }
        while (!(node instanceof CustomFolder && "after-logout".equals(((CustomFolder) node).name)));
        Thread.sleep(500);
        for (Object n; (n = leaving.added.poll()) != null;)
        {
            assertTrue(!(n instanceof CustomFolder && "after-logout".equals(((CustomFolder) n).name)),
                    "no events after logout");
        }
    }
}
