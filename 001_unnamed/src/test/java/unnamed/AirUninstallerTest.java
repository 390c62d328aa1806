package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alvavia.ac.ui.uninstaller.AirUninstaller;

/**
 * The uninstaller is started in the installation folder, so it runs in its own JVM (main() below
 * starts it there and presses its buttons). Needs a display: run under Xvfb (xvfb-run) in CI.
 */
class AirUninstallerTest
{
    @TempDir
    Path tmp;

    @Test
    void removesWhatInstdataListsAndHandsTheRestToUninstallHelper() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        File inst = tmp.resolve("Ubiquiti Networks/airControl2").toFile();
        File home = tmp.resolve("home").toFile();
        File temp = tmp.resolve("temp").toFile();
        File group = tmp.resolve("shortcuts/Programs/Ubiquiti airControl 2").toFile();
        File desktop = tmp.resolve("shortcuts/Desktop/airControl2.lnk").toFile();
        File client = new File(group, "airControl2 Client.lnk");
        File readme = new File(group, "ReadMe.lnk");
        File userNote = new File(group, "my notes.txt"); // not the installer's: keeps the group folder busy
        for (File f : new File[] {new File(inst, "README.TXT"), new File(inst, "lib/ac.jar"), new File(inst, "lib/db/ac_nodes.dat"),
                new File(home, ".AirControl2/instinfo"), new File(home, ".AirControl2/ac_client_settings"),
                new File(home, ".AirControl2/lib/ac.jar"), desktop, client, readme, userNote})
        {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "x".getBytes());
        }
        temp.mkdirs();
        // the list the installer writes: each shortcut, and the folder it created after the first one in it
        String instdata = desktop + "|" + client + "|" + group + "|" + readme + "|";
        Files.write(new File(inst, "instdata").toPath(), instdata.getBytes());

        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home, "-Djava.io.tmpdir=" + temp,
                AirUninstallerTest.class.getName())
                .directory(inst).redirectErrorStream(true).redirectOutput(tmp.resolve("uninstaller.log").toFile()).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        assertFalse(desktop.exists());
        assertFalse(client.exists());
        assertFalse(readme.exists());
        assertFalse(inst.exists());
        assertFalse(new File(home, ".AirControl2/instinfo").exists());
        assertFalse(new File(home, ".AirControl2/ac_client_settings").exists());
        assertFalse(new File(home, ".AirControl2/lib").exists());
        // the group folder could not be deleted: UninstallHelper was dropped in the temp folder and started on it
        assertTrue(group.isDirectory());
        assertTrue(new File(temp, "UninstallHelper.class").isFile());
        assertTrue(userNote.delete());
        long end = System.currentTimeMillis() + 15000;
        while (group.exists() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertFalse(group.exists());
    }

    /** Runs the uninstaller in the current folder and clicks Uninstall, then Close (which exits the JVM). */
    public static void main(String[] args) throws Exception
    {
        Thread watchdog = new Thread(() -> {
            try
            {
                Thread.sleep(50000);
            }
            catch (InterruptedException e)
            {
            }
            System.exit(3);
        });
        watchdog.setDaemon(true);
        watchdog.start();

        AirUninstaller.main(args);
        click("Uninstall");
        click("Close");
    }

    private static void click(String text) throws Exception
    {
        AbstractButton[] button = new AbstractButton[1];
        while (button[0] == null)
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof JFrame && f.isShowing() && f.getTitle().endsWith(" Uninstall"))
                        button[0] = find(((JFrame) f).getContentPane(), text);
            });
        }
        SwingUtilities.invokeLater(() -> button[0].doClick());
    }

    private static AbstractButton find(Container root, String text)
    {
        for (Component c : root.getComponents())
        {
            if (c instanceof AbstractButton && c.isShowing() && c.isEnabled() && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            if (c instanceof Container)
            {
                AbstractButton b = find((Container) c, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
