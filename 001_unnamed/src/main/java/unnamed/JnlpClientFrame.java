package unnamed;

import javax.swing.JFrame;

/**
 * The client window when the client was started through Java Web Start (system property
 * unbt.jnlpclient): the same client, in a frame of its own, with the options of the .jnlp file
 * passed as system properties.
 */
public final class JnlpClientFrame extends JFrame {

    public JnlpClientFrame() {
        super("Acmecorp airControl 2 (Web Start)");
        Bootstrap.loadBuildVersion(null);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        new Launcher(new String[0]).open(this);
    }
}
