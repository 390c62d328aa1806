package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

/**
 * Starts the desktop client: reads the options, sets up logging and the class registry,
 * opens the window with the OpenGL canvas and shows the login window in it.
 */
public final class Launcher implements ClientHost {
    static CommandLineOptions options = new CommandLineOptions();
    private CanvasController canvasController;

    public Launcher(String[] argv) {
        options = new CommandLineOptions(argv);
    }

    public final CanvasController getCanvasController() {
        return this.canvasController;
    }

    public final void start(String title) {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.open(frame);
        frame.setVisible(true);
    }

    /**
     * Puts the client into the given frame: the OpenGL canvas with its controller and the login window.
     * The frame is sized from the width and height options.
     */
    final void open(Frame frame) {
        setupLogging();
        Loggers2.uiLog.info("Starting airControl 2 client " + AirServerLauncher.serverVersion
                + ", java " + System.getProperty("java.version") + ", " + System.getProperty("os.name"));
        Bootstrap.init();
        GlCanvas.normalizedTexCoords = options.isEnabled("enableTextureCoordFix");
        String serverIp = options.properties.getProperty("serverIp");
        if (serverIp != null && !serverIp.isEmpty()) {
            Integer port = options.getInt("serverPort");
            System.setProperty("ubnt.AC2.homeserver", serverIp + (port != null ? ":" + port : ""));
        }

        Integer width = options.getInt("width");
        Integer height = options.getInt("height");
        frame.setSize(width != null ? width.intValue() : 1280, height != null ? height.intValue() : 900);
        GLCanvas canvas = new GLCanvas(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
        frame.add(canvas);
        this.canvasController = new CanvasController(canvas, frame);
        Animator2.getInstance().listener = this.canvasController;

        new SettingsLoginWindow(this).initialize();
    }

    /**
     * Logging is configured from ac_client_logging.properties in the working folder, or else from
     * the copy in ~/.AirControl2 (written from the one in the package the first time).
     */
    private static void setupLogging() {
        File config = new File(ServerApp.clientLogConfig);
        if (!config.exists()) {
            File homeDir = new File(System.getProperty("user.home"), ".AirControl2");
            config = new File(homeDir, ServerApp.clientLogConfig);
            if (!config.exists()) {
                try (InputStream in = Launcher.class.getResourceAsStream("/" + ServerApp.clientLogConfig)) {
                    homeDir.mkdirs();
                    Files.copy(in, config.toPath());
                } catch (Throwable t) {
                    System.err.println("failed writing " + config + ": " + t);
                }
            }
        }
        LogSettings.getInstance().configure(config);
    }
}
