package com.alvavia.ac.ui.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alvavia.ac.ui.setupcommons.AirFinishPanel;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.SetupPanel;
import com.alvavia.lib.installer.panels.FolderSelectionPanel;
import com.alvavia.lib.installer.panels.LicensePanel;

/**
 * Walks the installer's pages the way a user does (button clicks on its own Swing components).
 * Needs a display: run under Xvfb (xvfb-run) in CI.
 */
class AirInstallerTest
{
    @TempDir
    Path tmp;

    private String savedHome;
    private String savedOs;
    private JFrame frame;

    @BeforeAll
    static void makePack() throws Exception
    {
        // the installer reads /pack01.zip from the classpath: a small pack with natives for every platform
        Path classes = Paths.get(AirInstallerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(classes.resolve("pack01.zip").toFile()));
        entry(zip, "README.TXT", "airControl 2 test pack");
        entry(zip, "run_client.bat", "@echo client");
        entry(zip, "lib/", null);
        entry(zip, "lib/ac.jar", "jar");
        entry(zip, "lib/jsl.ini", "wrkdir=AC_WORKDIR\nlogdir=AC_LOGDIR\nclasspath=AC_CLASSPATH\n");
        for (String plat : new String[] {"linux32", "linux64", "win32", "win64"})
        {
            entry(zip, "natives_for_" + plat + "/", null);
            entry(zip, "natives_for_" + plat + "/gluegen-rt." + (plat.startsWith("win") ? "dll" : "so"), plat);
        }
        zip.close();
    }

    // stored entries carry their size in the local header, which the installer checks against what it read
    private static void entry(ZipOutputStream zip, String name, String text) throws Exception
    {
        byte[] data = text == null ? new byte[0] : text.getBytes("UTF-8");
        ZipEntry e = new ZipEntry(name);
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    @BeforeEach
    void setUp()
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        savedHome = System.getProperty("user.home");
        savedOs = System.getProperty("os.name");
        System.setProperty("user.home", tmp.resolve("home").toString());
        System.setProperty("shortcuts.dir", tmp.resolve("shortcuts").toString());
    }

    @AfterEach
    void tearDown() throws Exception
    {
        if (savedOs != null)
            System.setProperty("os.name", savedOs);
        if (savedHome != null)
            System.setProperty("user.home", savedHome);
        System.clearProperty("shortcuts.dir");
        if (frame != null)
            SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void walksThePagesAndInstallsThePackIntoTheChosenFolder() throws Exception
    {
        File target = tmp.resolve("chosen/airControl2").toFile();
        new AirInstaller();
        frame = waitFor(() -> setupFrame());

        // license: the only way on is "I Agree"; Cancel asks, and "No" keeps the page
        SetupPanel license = activePanel();
        assertTrue(license instanceof LicensePanel);
        assertNull(license.getBtnPrev());
        assertEquals("I Agree", license.getBtnNext().getText());
        assertTrue(onEdt(() -> find(license, JTextArea.class).stream().anyMatch(t -> t.getText().contains("End User License Agreement"))));
        click(license.getBtnCancel());
        answer("Are you sure you want to quit", "No");
        assertTrue(activePanel() == license);
        click(license.getBtnNext());

        SetupPanel folder = waitFor(() -> activePanel() instanceof FolderSelectionPanel ? activePanel() : null);
        onEdt(() -> { find(folder, JTextField.class).get(0).setText(target.getPath()); return null; });
        click(folder.getBtnNext());

        // server settings: an empty admin name is refused by the page
        SetupPanel options = waitFor(() -> activePanel() instanceof OptionsPanel ? activePanel() : null);
        click(options.getBtnNext());
        answer("Please, enter Admin user name", "OK");
        assertTrue(activePanel() == options);
        assertFalse(target.exists());
        fillOptions(options, "admin", "s3cret", "9123");
        click(options.getBtnNext());

        waitFor(() -> activePanel() instanceof AirFinishPanel ? activePanel() : null);
        assertTrue(new File(target, "README.TXT").isFile());
        assertTrue(new File(target, "lib/ac.jar").isFile());
        String natives = "linux" + (Installer.is64bit() ? "64" : "32");
        assertEquals(natives, new String(Files.readAllBytes(new File(target, "lib/gluegen-rt.so").toPath())));
        assertFalse(new File(target, "lib/gluegen-rt.dll").exists());
        assertEquals(0, target.list((d, n) -> n.startsWith("natives_for_")).length);
        assertEquals(target.getAbsolutePath(), load(tmp.resolve("home/.AirControl2/instinfo").toFile())
                .getProperty("installationDirectory"));
    }

    /**
     * The Windows branch (shortcuts, instdata, jsl.ini, server_setup.properties, service) on this machine:
     * the shortcuts are written by the stubs' Win_Shortcut; the service commands (jsl.exe, net) exist only
     * on Windows, so the server install fails here as it does on a Windows without them, and a client-only
     * install then completes.
     */
    @Test
    void windowsInstallWritesServerSetupShortcutsAndInstdata() throws Exception
    {
        // the JDK reads os.name when it loads its fonts and process launcher: load them first
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Class.forName("java.lang.ProcessImpl");
        System.setProperty("os.name", "Windows 10");
        File target = tmp.resolve("chosen/airControl2").toFile();
        File shortcuts = tmp.resolve("shortcuts").toFile();
        File group = new File(shortcuts, "Programs/Ubiquiti airControl 2");

        new AirInstaller();
        frame = waitFor(() -> setupFrame());
        click(activePanel().getBtnNext());
        SetupPanel folder = waitFor(() -> activePanel() instanceof FolderSelectionPanel ? activePanel() : null);
        onEdt(() -> { find(folder, JTextField.class).get(0).setText(target.getPath()); return null; });
        click(folder.getBtnNext());
        SetupPanel options = waitFor(() -> activePanel() instanceof OptionsPanel ? activePanel() : null);
        fillOptions(options, "admin", "s3cret", "9123");
        click(options.getBtnNext());

        answer("AirControl 2 server service failed to start", "OK");
        Properties setup = load(new File(target, "lib/server_setup.properties"));
        assertEquals("admin", setup.getProperty("admin_user_name"));
        assertEquals("s3cret", setup.getProperty("admin_user_password"));
        assertEquals("9123", setup.getProperty("server_port"));
        String ini = new String(Files.readAllBytes(new File(target, "lib/jsl.ini").toPath()));
        assertTrue(ini.contains("wrkdir=" + new File(target, "lib").getAbsolutePath()));
        assertTrue(ini.contains("classpath=ac.jar;jogl-all.jar;"));
        assertTrue(new File(target, "lib/gluegen-rt.dll").isFile());
        assertTrue(new File(group, "Stop AirControl 2 server.lnk").isFile());
        assertFalse(new File(target, "instdata").exists());

        // back to the folder page, client only: no server settings, no service
        waitFor(() -> activePanel() == options ? options : null);
        click(options.getBtnPrev());
        waitFor(() -> activePanel() == folder ? folder : null);
        onEdt(() -> { for (JCheckBox c : find(folder, JCheckBox.class))
                          if (c.getText().startsWith("Do not install server")) c.setSelected(true);
                      return null; });
        click(folder.getBtnNext());
        waitFor(() -> activePanel() instanceof AirFinishPanel ? activePanel() : null);

        File client = new File(group, "airControl2 Client.lnk");
        Properties lnk = load(client);
        assertEquals("cmd.exe", lnk.getProperty("target"));
        assertEquals(new File(target, "lib").getAbsolutePath(), lnk.getProperty("workingDirectory"));
        assertTrue(lnk.getProperty("arguments").endsWith("com.alvavia.ac.client.AirClient"));
        List<String> listed = Arrays.asList(new String(Files.readAllBytes(new File(target, "instdata").toPath())).split("\\|"));
        for (File f : new File[] {new File(shortcuts, "Desktop/airControl2.lnk"), client,
                new File(group, "ReadMe.lnk"), new File(group, "Uninstall.lnk")})
        {
            assertTrue(f.isFile(), f.toString());
            assertTrue(listed.contains(f.getAbsolutePath()), f.toString());
        }
        assertTrue(listed.contains(group.getAbsolutePath()));
        assertNotNull(load(tmp.resolve("home/.AirControl2/instinfo").toFile()).getProperty("installationDirectory"));
    }

    private void fillOptions(SetupPanel options, String user, String password, String port) throws Exception
    {
        onEdt(() -> {
            List<JTextField> fields = find(options, JTextField.class); // user, password, repeat, port
            fields.get(0).setText(user);
            fields.get(1).setText(password);
            fields.get(2).setText(password);
            fields.get(3).setText(port);
            return null;
        });
    }

    private static JFrame setupFrame()
    {
        for (Frame f : Frame.getFrames())
            if (f instanceof JFrame && f.isShowing() && f.getTitle().endsWith(" Setup"))
                return (JFrame) f;
        return null;
    }

    private SetupPanel activePanel() throws Exception
    {
        return onEdt(() -> {
            for (Component c : frame.getContentPane().getComponents())
                if (c instanceof SetupPanel && c.isVisible())
                    return (SetupPanel) c;
            return null;
        });
    }

    /** Clicks later on the event thread: the click may open a modal dialog. */
    private static void click(AbstractButton button)
    {
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /** Waits for a message box showing the text and presses one of its buttons. */
    private static void answer(String text, String buttonText) throws Exception
    {
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (JOptionPane pane : find((JDialog) w, JOptionPane.class))
                        if (String.valueOf(pane.getMessage()).contains(text))
                            return (JDialog) w;
            return null;
        });
        onEdt(() -> {
            for (AbstractButton b : find(dialog, AbstractButton.class))
                if (buttonText.equals(b.getText()))
                    b.doClick();
            return null;
        });
        waitFor(() -> dialog.isShowing() ? null : dialog);
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    private static <T> T onEdt(Callable<T> call) throws Exception
    {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result[0] = call.call();
            }
            catch (Exception e)
            {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static <T> T waitFor(Callable<T> probe) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            T t = probe.call();
            if (t != null)
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    private static Properties load(File file) throws Exception
    {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        props.load(in);
        in.close();
        return props;
    }
}
