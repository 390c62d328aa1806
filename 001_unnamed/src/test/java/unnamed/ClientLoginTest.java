package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.client.AirClient;

/**
 * Logging in through the login window (AirClient.main in a JVM of its own, the fields filled and the Login
 * button pressed on the canvas) to a server started as users start it (AirServerLauncher in a JVM of its own,
 * on loopback, with the admin account of its server_setup.properties). Needs a display with OpenGL
 * (xvfb-run in CI).
 */
class ClientLoginTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "login-window-secret";
    private static Path lib;
    private static Process server;
    private static String serverAddress;

    @BeforeAll
    static void startServer() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        lib = Files.createDirectories(Files.createTempDirectory("ac2-login").resolve("lib"));
        int port;
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        serverAddress = host + ":" + port;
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
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline, "server did not start, see " + lib);
                Thread.sleep(500);
            }
        }
    }

    @AfterAll
    static void stopServer() throws Exception
    {
        if (server != null)
        {
            server.destroy();
            server.waitFor(30, TimeUnit.SECONDS);
        }
    }

    /** Runs the client in the server's folder (it reads ../etc/client_setup.properties there) with its own home. */
    private static String runClient(String home, String... args) throws Exception
    {
        String[] cmd = new String[7 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "--add-exports";
        cmd[2] = "java.desktop/sun.awt=ALL-UNNAMED";
        cmd[3] = "-cp";
        cmd[4] = System.getProperty("java.class.path");
        cmd[5] = "-Duser.home=" + lib.resolve(home);
        cmd[6] = ClientLoginTest.class.getName();
        System.arraycopy(args, 0, cmd, 7, args.length);
        File log = lib.resolve(home + "-" + args[0] + ".log").toFile();
        Process p = new ProcessBuilder(cmd).directory(lib.toFile()).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "client did not finish");
        String out = new String(Files.readAllBytes(log.toPath()));
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    /** A profile saved after the server wrote client_setup.properties, so the client shows the plain login window. */
    private static void saveProfile(String home, String password) throws Exception
    {
        saveProfile(home, USER, password);
    }

    private static void saveProfile(String home, String user, String password) throws Exception
    {
        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
        UserProfile profile = new UserProfile();
        profile.setServer(serverAddress);
        profile.setUser(user);
        profile.setPassword(password);
        profile.settingsPresent = password.length() != 0;
        File dir = lib.resolve(home + "/.AirControl2").toFile();
        dir.mkdirs();
        File settings = new File(dir, "ac_client_settings");
        BinarySerializer.writeObject(settings, profile, 1);
        settings.setLastModified(System.currentTimeMillis() + 2000);
    }

    @Test
    void loginWithTheAdminUserOpensTheMainWindow() throws Exception
    {
        saveProfile("admin-home", "");
        String out = runClient("admin-home", "login", PASSWORD, "false");
        assertTrue(out.contains("CHECK main window opened"), out);
    }

    @Test
    void wrongPasswordShowsTheServersMessageAndStaysOnTheLoginWindow() throws Exception
    {
        saveProfile("wrong-home", "");
        String out = runClient("wrong-home", "wrongPassword", "not-the-password");
        assertTrue(out.contains("CHECK refused with: " + new InvalidCredentialsException().getMessage()), out);
    }

    @Test
    void aRemovedUserIsRefusedAsAWrongPasswordIs() throws Exception
    {
        String[] hostPort = serverAddress.split(":");
        RpcClient rpc = new RpcClient(hostPort[0], Integer.parseInt(hostPort[1]));
        rpc.connect(USER, PASSWORD);
        ProtocolService service = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                new Class[] {ProtocolService.class}, new RemoteStubHandler(rpc, "ac"));
        List nodes = service.connectClient(new TasksTest.Pushed(), USER, PASSWORD, System.currentTimeMillis()).nodeIds;
        User gone = new User();
        gone.name = "gone";
        for (Object node : nodes)
        {
            if (node instanceof User)
            {
                gone.roleId = ((User) node).roleId;
            }
            else if (node instanceof UsersFolder)
            {
                gone.setParent((Node2) node);
            }
        }
        service.saveUser(gone, "gone-secret", -1);
        Thread.sleep(1000);
        for (Object node : service.connectClient(new TasksTest.Pushed(), USER, PASSWORD, System.currentTimeMillis()).nodeIds)
        {
            if (node instanceof User && "gone".equals(((User) node).name))
            {
                service.deleteNode(((User) node).id);
            }
        }
        saveProfile("gone-home", "gone", "");
        String out = runClient("gone-home", "wrongPassword", "gone-secret");
        assertTrue(out.contains("CHECK refused with: " + new InvalidCredentialsException().getMessage()), out);
    }

    @Test
    void savedPasswordIsFilledInOnTheNextStart() throws Exception
    {
        saveProfile("save-home", "");
        String first = runClient("save-home", "login", PASSWORD, "true");
        assertTrue(first.contains("CHECK main window opened"), first);
        String second = runClient("save-home", "filled", PASSWORD);
        assertTrue(second.contains("CHECK profile filled in"), second);
    }

    // ---- the client side: runs in the client's JVM

    public static void main(String[] args) throws Exception
    {
        Thread watchdog = new Thread(() -> {
            try
            {
                Thread.sleep(110000);
            }
            catch (InterruptedException e)
            {
            }
            System.out.println("FAIL: timed out");
            System.exit(3);
        });
        watchdog.setDaemon(true);
        watchdog.start();

        AirClient.main(new String[0]);
        CanvasController root = ClientLoginWindowTest.waitForRoot();
        SettingsLoginWindow window = ClientLoginWindowTest.loginWindow(root);
        Checkbox savePassword = (Checkbox) ClientLoginWindowTest.field(window, "savePasswordBox");
        switch (args[0])
        {
        case "login":
        {
            EventQueue.invokeAndWait(() -> {
                window.passwordField.replaceText(args[1]);
                savePassword.setChecked(Boolean.parseBoolean(args[2]));
            });
            ClientLoginWindowTest.click(root, ClientLoginWindowTest.find(root, Button2.class, "Login"));
            MainWindow main = MainWindow.getInstance();
            for (int i = 0; i < 600 && main.getView() == null; i++)
                Thread.sleep(100);
            ClientLoginWindowTest.check(main.getView() != null, "the main view was built");
            ClientLoginWindowTest.check(ClientLoginWindowTest.find(root, Button2.class, "Login") == null, "the login window is gone");
            ClientLoginWindowTest.check(MainWindow.getContext().getActiveScene() != null
                    && "admin".equals(MainWindow.getContext().getActiveScene().name), "logged in as admin");
            int frames = root.frameCount;
            EventQueue.invokeAndWait(() -> root.requestRedraw());
            for (int i = 0; i < 50 && root.frameCount == frames; i++)
                Thread.sleep(100);
            ClientLoginWindowTest.check(root.frameCount > frames, "the main window is drawn");
            System.out.println("CHECK main window opened");
            break;
        }
        case "wrongPassword":
        {
            EventQueue.invokeAndWait(() -> window.passwordField.replaceText(args[1]));
            ClientLoginWindowTest.click(root, ClientLoginWindowTest.find(root, Button2.class, "Login"));
            String shown = null;
            for (int i = 0; i < 300; i++)
            {
                Thread.sleep(100);
                if (window.summaryPanel.isVisible() && !window.statusLabel.getText().startsWith("Connecting"))
                {
                    shown = window.statusLabel.getText();
                    break;
                }
            }
            ClientLoginWindowTest.check(shown != null, "a message above the fields");
            Thread.sleep(500);
            ClientLoginWindowTest.check(ClientLoginWindowTest.find(root, Button2.class, "Login") != null, "still the login window");
            ClientLoginWindowTest.check(!window.passwordField.isDisabled(), "the fields take a new attempt");
            ClientLoginWindowTest.check(ClientLoginWindowTest.inkIn(root, window.statusLabel.getBounds()), "the message is drawn");
            System.out.println("CHECK refused with: " + shown);
            break;
        }
        case "filled":
        {
            ClientLoginWindowTest.check(args[1].equals(window.passwordField.getText()), "the saved password is filled in");
            ClientLoginWindowTest.check(savePassword.isChecked(), "Save Password stays checked");
            ClientLoginWindowTest.check("admin".equals(window.userField.getText()), "the user name is filled in");
            System.out.println("CHECK profile filled in");
            break;
        }
        default:
            ClientLoginWindowTest.check(false, "unknown scenario " + args[0]);
        }
        System.exit(0);
    }
}
