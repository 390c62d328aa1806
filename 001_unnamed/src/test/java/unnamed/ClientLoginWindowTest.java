package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alvavia.ac.backend.AirServerLauncher;
import com.alvavia.ac.client.AirClient;

import devicestandin.DeviceStandIn;

/**
 * The desktop client started as users start it (AirClient.main, in a JVM of its own with its own home
 * folder), then driven through its canvas: the login window, the first-run wizard, the login window's own
 * check of the server field, and the Web Start frame. Needs a display with OpenGL: run under Xvfb
 * (xvfb-run) with Mesa in CI.
 */
class ClientLoginWindowTest
{
    @TempDir
    Path tmp;

    /** Starts the client with the given scenario of main() below; returns its log. */
    private String runClient(String scenario, String... jvmOptions) throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        File home = tmp.resolve("home").toFile();
        File work = tmp.resolve("run").toFile();
        work.mkdirs();
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt=ALL-UNNAMED");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Duser.home=" + home);
        for (String o : jvmOptions)
            cmd.add(o);
        cmd.add(ClientLoginWindowTest.class.getName());
        cmd.add(scenario);
        File log = tmp.resolve(scenario + ".log").toFile();
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(p.waitFor(160, TimeUnit.SECONDS), "client did not finish");
        String out = new String(Files.readAllBytes(log.toPath()));
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    /** A saved profile, as a successful login with "Save Password" checked leaves it. */
    private void saveProfile(String server, String user, String password) throws Exception
    {
        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
        UserProfile profile = new UserProfile();
        profile.setServer(server);
        profile.setUser(user);
        profile.setPassword(password);
        profile.settingsPresent = true;
        File dir = tmp.resolve("home/.AirControl2").toFile();
        dir.mkdirs();
        BinarySerializer.writeObject(new File(dir, "ac_client_settings"), profile, 1);
    }

    @Test
    void startsWithTheLoginWindowFilledFromTheSavedProfile() throws Exception
    {
        saveProfile("127.0.0.1:9081", "admin", "secret");
        String out = runClient("login");
        assertTrue(out.contains("CHECK login window shown"), out);
    }

    @Test
    void firstRunShowsTheThreeStepWizard() throws Exception
    {
        String out = runClient("wizard");
        assertTrue(out.contains("CHECK wizard shown"), out);
    }

    @Test
    void emptyServerAddressIsRefusedByTheLoginWindow() throws Exception
    {
        saveProfile("127.0.0.1:9081", "admin", "secret");
        String out = runClient("emptyServer");
        assertTrue(out.contains("CHECK empty server refused"), out);
    }

    @Test
    void unreachableServerIsReportedAndTheLoginWindowStays() throws Exception
    {
        int port;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        saveProfile("127.0.0.1:" + port, "admin", "secret");
        String out = runClient("noServer");
        assertTrue(out.contains("CHECK unreachable server reported"), out);
    }

    @Test
    void webStartPropertyShowsTheWebStartFrame() throws Exception
    {
        String out = runClient("jnlp", "-Dunbt.jnlpclient=true");
        assertTrue(out.contains("CHECK web start frame shown"), out);
    }

    @Test
    void theWizardScansAnIpRangeAndRefusesAnEmptyOne() throws Exception
    {
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        int port;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        // the installer's setup: the server writes ../etc/client_setup.properties, which the wizard reads
        Path lib = Files.createDirectories(tmp.resolve("lib"));
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=admin\nadmin_user_password=secret\nserver_port=" + port + "\n");
        DeviceStandIn standIn = DeviceStandIn.start(2, first, Integer.parseInt(System.getProperty("device.standin.sshPort", "22")), "ubnt", 2);
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), AirServerLauncher.class.getName(), "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true).redirectOutput(lib.resolve("server.out").toFile()).start();
        try
        {
            for (int i = 0; ; i++)
            {
                try (java.net.Socket s = new java.net.Socket("127.0.0.1", port))
                {
                    break;
                }
                catch (java.io.IOException e)
                {
                    assertTrue(server.isAlive() && i < 400, "server did not start");
                    Thread.sleep(300);
                }
            }
            String out = runClient("scan", "-Dubnt.AC2.homeserver=127.0.0.1",
                    "-Dscan.range=" + standIn.devices().get(0).getIp() + "-" + standIn.devices().get(1).getIp(),
                    "-Dscan.port=" + System.getProperty("device.standin.sshPort", "22"));
            assertTrue(out.contains("CHECK wizard scan"), out);
        }
        finally
        {
            server.destroy();
            server.waitFor(60, TimeUnit.SECONDS);
            standIn.stop();
        }
    }

    // ---- the client side: runs in the client's JVM

    public static void main(String[] args) throws Exception
    {
        Thread watchdog = new Thread(() -> {
            try
            {
                Thread.sleep(150000);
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
        CanvasController root = waitForRoot();
        SettingsLoginWindow window = loginWindow(root);
        switch (args[0])
        {
        case "login":
        {
            check(window.tabs == null, "no wizard after a saved profile");
            check("admin".equals(window.userField.getText()), "user name filled in: " + window.userField.getText());
            check("secret".equals(window.passwordField.getText()), "password filled in");
            check("127.0.0.1:9081".equals(loginPanel(window).keyHandler.getText()), "server filled in");
            check(inkIn(root, window.userField.getBounds()), "the user name is drawn");
            check(inkIn(root, find(root, TextLabel2.class, "Username").getBounds()), "the field labels are drawn");
            System.out.println("CHECK login window shown");
            break;
        }
        case "wizard":
        {
            check(window.tabs != null, "wizard on the first run");
            check(find(window.tabs, Button2.class, "Login") != null, "login form inside the wizard");
            List steps = (List) field(window.tabs, "steps");
            check(steps.size() == 3 && "Login".equals(steps.get(0)) && "Finish".equals(steps.get(2)), "three steps " + steps);
            check(inkIn(root, window.tabs.getBounds()), "the wizard is drawn");
            System.out.println("CHECK wizard shown");
            break;
        }
        case "emptyServer":
        {
            EventQueue.invokeAndWait(() -> loginPanel(window).keyHandler.replaceText(""));
            click(root, find(root, Button2.class, "Login"));
            Dialog dialog = null;
            for (int i = 0; i < 50 && dialog == null; i++)
            {
                Thread.sleep(100);
                dialog = (Dialog) find(root, Dialog.class, null);
            }
            check(dialog != null, "a warning dialog");
            check(find(dialog, TextLabel2.class, "Please, enter server address") != null, "it asks for the server address");
            check(!window.summaryPanel.isVisible(), "no connection attempt");
            System.out.println("CHECK empty server refused");
            break;
        }
        case "noServer":
        {
            click(root, find(root, Button2.class, "Login"));
            String shown = null;
            for (int i = 0; i < 300 && shown == null; i++)
            {
                Thread.sleep(100);
                if (window.summaryPanel.isVisible() && window.statusLabel.getText().startsWith("Unable"))
                    shown = window.statusLabel.getText();
            }
            check(shown != null && shown.endsWith(loginPanel(window).keyHandler.getText()), "the server could not be reached: " + shown);
            Thread.sleep(300);
            check(!window.passwordField.isDisabled(), "the fields take a new attempt");
            System.out.println("CHECK unreachable server reported");
            break;
        }
        case "scan":
        {
            // the administrator the installer set up: the wizard asks only for the password
            EventQueue.invokeAndWait(() -> window.passwordField.replaceText("secret"));
            click(root, find(root, Button2.class, "Login"));
            for (int i = 0; i < 300 && window.finishButton == null; i++)
                Thread.sleep(100);
            check(window.finishButton != null, "the discovery step follows the login");
            EventQueue.invokeAndWait(() -> {
                window.modeCombo.selectByValue(Integer.valueOf(1));
                window.modeCombo.fireChange(new GenericEvent(window.modeCombo));
                window.scanButton.fireChange(new GenericEvent(window.scanButton));
            });
            Dialog dialog = (Dialog) find(root, Dialog.class, null);
            check(dialog != null && find(dialog, TextLabel2.class, "Please, enter IP Range") != null, "an empty range is refused");
            check(window.currentTask == null, "nothing scans");
            EventQueue.invokeAndWait(() -> {
                dialog.close();
                window.ipRangeField.replaceText(System.getProperty("scan.range"));
                window.scanButton.fireChange(new GenericEvent(window.scanButton));
            });
            for (int i = 0; i < 600 && (window.finishButton.isDisabled() || window.currentTask == null); i++)
                Thread.sleep(100);
            check(!window.finishButton.isDisabled(), "the scan finished, Finish is offered");
            check("2".equals(((TextLabel2) field(window, "devicesFoundLabel")).text) && window.controller.getDeviceList().size() == 2,
                    "both devices found");
            check(!window.resolveButton.isDisabled(), "the topology of the found devices can be resolved next");
            EventQueue.invokeAndWait(() -> window.resolveButton.fireChange(new GenericEvent(window.resolveButton)));
            Button2 set = null;
            for (int i = 0; i < 600 && (set = (Button2) find(root, Button2.class, "Set Credentials")) == null; i++)
                Thread.sleep(100);
            check(set != null, "the resolution asks for the devices' SSH login");
            Button2 setButton = set;
            EventQueue.invokeAndWait(() -> {
                window.sshUserField.replaceText("ubnt");
                window.sshPasswordField.replaceText("ubnt");
                window.sshPortField.replaceText(System.getProperty("scan.port"));
                setButton.fireChange(new GenericEvent(setButton));
            });
            for (int i = 0; i < 900 && !"2".equals(window.authenticatedLabel.text); i++)
                Thread.sleep(100);
            check("2".equals(window.authenticatedLabel.text), "both devices authenticated, not " + window.authenticatedLabel.text);
            TreeList table = (TreeList) field(window, "deviceTable");
            List rows = table.getRows();
            check(rows.size() == 2, "the wizard's table lists both devices");
            for (Object row : rows)
            {
                check(((Device) ((TreeRow) row).node).getDisplayLabel().contains(((Device) ((TreeRow) row).node).getIp()), "a row names its device");
                check(table.getCellText((TreeRow) row, (Column) table.getColumns().get(0)).isEmpty(), "its renderer alone draws the name, once");
            }
            Thread.sleep(500);
            Bounds at = table.getBounds();
            check(inkIn(root, new Bounds(at.x, at.y + table.getHeaderHeight(), at.width, 2 * table.getRowHeight())), "the rows are drawn");
            System.out.println("CHECK wizard scan");
            break;
        }
        case "jnlp":
        {
            Frame frame = null;
            for (Frame f : Frame.getFrames())
                if (f instanceof JnlpClientFrame && f.isShowing())
                    frame = f;
            check(frame != null && frame.getTitle().contains("Web Start"), "the web start frame is shown");
            check(((JFrame) frame).getContentPane().getComponent(0) instanceof GLCanvas, "it holds the canvas");
            check(inkIn(root, find(root, TextLabel2.class, "Password").getBounds()), "the login window is drawn in it");
            System.out.println("CHECK web start frame shown");
            break;
        }
        default:
            check(false, "unknown scenario " + args[0]);
        }
        System.exit(0);
    }

    static void check(boolean ok, String what)
    {
        System.out.println((ok ? "ok: " : "FAIL: ") + what);
        if (!ok)
            System.exit(1);
    }

    /** The canvas root, once the login window has been built and drawn a few times. */
    static CanvasController waitForRoot() throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            Container root = MainWindow.getInstance().getRootPanel();
            if (root instanceof CanvasController && ((CanvasController) root).frameCount > 0)
            {
                Thread.sleep(300);
                return (CanvasController) root;
            }
            Thread.sleep(100);
        }
        check(false, "the canvas was drawn");
        return null;
    }

    static SettingsLoginWindow loginWindow(CanvasController root) throws Exception
    {
        Button2 login = (Button2) find(root, Button2.class, "Login");
        check(login != null, "a Login button");
        for (Object l : login.changeListeners)
            if (l instanceof RefreshListener3)
                return (SettingsLoginWindow) field(l, "window");
        check(false, "the Login button logs in");
        return null;
    }

    static DropDown loginPanel(SettingsLoginWindow window)
    {
        try
        {
            return (DropDown) field(window, "loginPanel");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The first widget of the type, with that text (label or button caption) unless text is null. */
    static Widget find(Widget w, Class type, String text)
    {
        if (type.isInstance(w) && (text == null
                || w instanceof TextLabel2 && text.equals(((TextLabel2) w).text)
                || w instanceof Button2 && text.equals(((Button2) w).label)))
            return w;
        if (w instanceof Container)
            for (Object child : ((Container) w).getChildren())
            {
                Widget found = find((Widget) child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Presses and releases the mouse on the widget, through the canvas's own AWT listeners. */
    static void click(CanvasController root, Widget w) throws Exception
    {
        GLCanvas canvas = root.getCanvas();
        int x = w.getBounds().x + w.getBounds().width / 2, y = w.getBounds().y + w.getBounds().height / 2;
        EventQueue.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, now + 300, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Whether the screen shows dark (text) pixels inside the bounds, a widget's part of the canvas. */
    static boolean inkIn(CanvasController root, Bounds b) throws Exception
    {
        Component canvas = root.getCanvas();
        Point at = canvas.getLocationOnScreen();
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x + b.x, at.y + b.y, b.width, b.height));
        for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < shot.getWidth(); x++)
            {
                int p = shot.getRGB(x, y);
                if (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff) < 200)
                    return true;
            }
        return false;
    }
}
