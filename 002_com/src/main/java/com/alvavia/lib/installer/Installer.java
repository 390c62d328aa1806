/*
 * Runs a Swing setup wizard that shows SetupPanel pages one at a time in a fixed-size, centred
 * frame, with static helpers for OS detection, file and stream I/O and running external processes.
 * Callers set titles and image sources and register pages with addPanel, in display order. They
 * may name a start page with activatePanel, which is held back until the frame exists. They then
 * call run(), which builds the frame, loads every image through one shared MediaTracker and waits
 * for them, and shows the start page. Navigation skips pages whose isPanelApplicable is false.
 * Cancelling reverts every page that was ever shown, last first, then ends the process through
 * finishSetup.
 */
package com.alvavia.lib.installer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Installer {
    /**
     * Default for footerHeight; it is only read back through getFooterHeight, and setFooterHeight
     * can change it.
     */
    protected static final int DEFAULT_FOOTER_HEIGHT = 44;
    /**
     * The frame is fixed at WINDOW_WIDTH x WINDOW_HEIGHT and not resizable, and run() centres it
     * using these same values.
     */
    protected static final int WINDOW_HEIGHT = 385;
    protected static final int WINDOW_WIDTH = 530;
    protected static final String TEMP_DIRECTORY_KEY = "java.io.tmpdir";
    
    /**
     * The type field starts as TYPE_INSTALL; isFreshInstall, isUpdate and isUninstall each compare
     * it with one of these constants.
     */
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_UPDTATE = 2;
    public static final int TYPE_UNINSTALL = 3;
    
    public static final String MACOSX_README_TMP_LOCATION = "/tmp/AC2_README.TXT";

    /**
     * Joins args into a log string, starts the process in workingDir with stderr merged into
     * stdout, and blocks until it ends. It returns the exit code. It throws IOException if the
     * process cannot be started.
     */
    static public int executeAndWait(File workingDir, String ...args) throws IOException, InterruptedException {
       
        StringBuilder app = new StringBuilder();
        for( String arg: args )
            app.append(" "+arg);
        
        app.append(" [in dir "+workingDir.getAbsolutePath()+"]");
        dbg("executing "+app);
        
        Process pr = new ProcessBuilder(args).directory(workingDir).redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps the child from stalling on a full pipe.
        // The text is read fully and thrown away.
        readStreamToString(pr.getInputStream());
        int code = pr.waitFor();
        
        dbg("got return code "+code+" from terminated process "+app );
        return code;
    }

    static public boolean isMac() {
        String os = (String)System.getProperties().get("os.name");
        return os.toLowerCase().startsWith("mac");
    }

    protected JFrame frame;
    protected String imgWizardSrc;
    protected String imgHeaderSrc;
    protected String imgLogoSrc;
    protected Image imgWizard;
    protected Image imgHeader;
    protected Image imgLogo;

    protected List<SetupPanel> panels = new ArrayList<SetupPanel>();
    protected SetupPanel activePanel;
    protected MediaTracker mediaTracker;
    protected String setupTitle;
    protected String companyName;
    protected String appTitle;
    protected String appShortTitle;
    protected SetupPanel pendingActivePanel;
    protected int footerHeight = DEFAULT_FOOTER_HEIGHT;
    protected File installationFolder;
    protected String installMetaDataFileName = "instdata";
    protected String clientExecutableName;
    protected String serverExecutableName;
    
    protected String workingDir;
    protected int type = TYPE_INSTALL;

    public boolean isFreshInstall() {
        return type == TYPE_INSTALL;
    }

    public boolean isUpdate() {
        return type == TYPE_UPDTATE;
    }

    public boolean isUninstall() {
        return type == TYPE_UNINSTALL;
    }



    static public boolean isLinux() {
        String os = (String)System.getProperties().get("os.name");
        return os.toLowerCase().indexOf("linux") != -1;
    }
    
    static public boolean isWindows() {
        String os = (String)System.getProperties().get("os.name");
        // Substring match on the lower-cased os.name, so "Windows 10" yields true.
        return os.toLowerCase().indexOf("win") != -1;
    }

    /**
     * Overwrites fl with the content encoded in the platform default charset; any failure is
     * rethrown wrapped in a RuntimeException.
     */
    static public void saveStringToFile(File fl, String content) {
        try {
            FileOutputStream os = new FileOutputStream(fl);
            os.write(content.getBytes());
            os.close();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sizes the buffer from fl.length(), cast to int, fills it with a single read call and decodes
     * it with the platform default charset.
     */
    static public String loadStringFromFile(File fl) {
        try {
            FileInputStream is = new FileInputStream(fl);
            byte []buf = new byte[(int)fl.length()];
            is.read(buf);
            is.close();
            return new String(buf);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * readStreamToString already closes fis through readStreamFully, so this close runs on a
     * stream that is already closed.
     */
    static public String readFileToString(File fl) {
        try {
            FileInputStream fis = new FileInputStream(fl);
            String content = readStreamToString(fis);
            fis.close();
            return content;
        } catch(Throwable e) {
            throw new RuntimeException(e);
        }
    }

    static public File getTemporaryDir() {
        return new File(System.getProperty(TEMP_DIRECTORY_KEY));
    }

    /**
     * Reads with a 50*1024 = 51200-byte buffer and decodes the result with the platform default
     * charset.
     */
    static public String readStreamToString(InputStream is) {
        return new String(readStreamFully(is, 50*1024));
    }

    /**
     * Copies chunks until read returns 0 or -1, then closes the stream. A buffSize of 0 makes the
     * first read return 0, so the result is an empty array.
     */
    static public byte []readStreamFully(InputStream is, int buffSize) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte []buf = new byte[buffSize];
            int nread = 0;
            while( (nread=is.read(buf))>0 )
                os.write(buf, 0, nread);
            is.close();
            return os.toByteArray();
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The list order is the wizard order, and the first page added is the default start page in
     * run().
     */
    public void addPanel(SetupPanel panel) {
        panel.setInstaller(this);
        panels.add(panel);
    }

    /**
     * Per-image MediaTracker id; it is pre-incremented, so the first image loaded gets id 2.
     * waitForAll waits on every id.
     */
    int imgId = 1;
    /**
     * Tries src as a resource of the system class loader first, then as a file: URL relative to
     * the working directory. mediaTracker must already exist, so this only works once run() has
     * created it. Toolkit loads the image in the background.
     */
    public Image loadImage(String src) {
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        URL url = loader.getResource(src);
        if (url == null) {
            try {
                url = new URL("file:"+src);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
        }

        Image img = tk.getImage(url);
        mediaTracker.addImage(img, ++imgId);
        return img;
    }

    /**
     * The dialog from createDialog is modal, so this blocks until OK is pressed or the dialog is
     * closed.
     */
    public void showWarning(String msg) {
    
        final JOptionPane pane = new JOptionPane(msg, JOptionPane.WARNING_MESSAGE);
        final Object[] options = new String[] { "OK" };
        pane.setOptions(options);
        final JDialog dialog = pane.createDialog(new JFrame(), "Warning");
        dialog.setVisible(true);
    }

    public String getDefaultProgramsFolder() {
        if( isMac() )
            return "/Applications";
        if( isWindows() ) 
            return "C:\\Program Files";
        return System.getProperty("user.home");
    }
    
    /**
     * Examples with company "Co" and short title "App": on Mac "/Applications/App.app"; on Windows
     * "C:\Program Files\Co\App"; elsewhere "<user.home>/Co/App".
     */
    public void initInstallationFolder() {
        if( isMac() )
            installationFolder = new File(getDefaultProgramsFolder()+File.separator+getAppShortTitle()+".app");
        else
            installationFolder = new File(getDefaultProgramsFolder()+File.separator+getCompanyName()+File.separator+getAppShortTitle());
    }

    /**
     * A failure to set the look and feel is only printed. An installation folder set before run()
     * is kept rather than recomputed.
     */
    public void run() {
        try {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        
            if( installationFolder == null )
                initInstallationFolder();
            

            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension scrSize = tk.getScreenSize();
            frame = new JFrame("Installing...");
            frame.setLayout(new BorderLayout());
            frame.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
            frame.setResizable(false);
            // Centres the frame; on a 1920x1080 screen it is placed at (695, 347), because the
            // integer division drops the half pixel.
            frame.setLocation((scrSize.width-WINDOW_WIDTH)/2, (scrSize.height-WINDOW_HEIGHT)/2);
            // Must be created before any loadImage call, including the panels' own loadImages
            // calls below.
            mediaTracker = new MediaTracker(frame);

            imgWizard = loadImage(imgWizardSrc);
            imgHeader = loadImage(imgHeaderSrc);

            for( SetupPanel panel: panels ) {
                panel.loadImages();
            }

            // Blocks until every image registered so far has finished loading or failed; the icon
            // images loaded further down are not waited for.
            mediaTracker.waitForAll();

            // If no panels were added, panels.get(0) throws, and the outer catch ends the process.
            if( pendingActivePanel != null )
                activatePanel(pendingActivePanel);
            else
                activatePanel(panels.get(0));
            

            // With appTitle "App" the title becomes "App Setup".
            if( setupTitle == null )
                setupTitle = appTitle+" Setup";

            frame.setTitle(setupTitle);
            
            String java = System.getProperty("java.specification.version");
            // "1.8" parses to 1.8 and "11" to 11.0, so both take the multi-icon branch; "1.5"
            // falls to the single 16-pixel icon.
            double version = Double.valueOf(java);
            if( version>=1.6 ) {
                List<Image> icons = new ArrayList<Image>();
                icons.add(loadImage("artwork/installer_icon_16.png"));
                icons.add(loadImage("artwork/installer_icon_24.png"));
                icons.add(loadImage("artwork/installer_icon_32.png"));
                icons.add(loadImage("artwork/installer_icon_48.png"));
                frame.setIconImages(icons);
            } else {
                imgLogo = loadImage("artwork/installer_icon_16.png");
                if( imgLogo != null )
                    frame.setIconImage(imgLogo);
            }

            frame.setVisible(true);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window goes straight to onFrameClosing; unlike cancelSetup, no
                    // panel actions are reverted.
                    onFrameClosing(e);
                }
            });

            activePanel.setupFocusedButton();
            addExitKeyHandler();
        } catch(Throwable e) {
            dbg("GOT EXCEPTION "+e);
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Steps back to the nearest applicable page. If none is applicable, the loop stops at index 0
     * and the first page is shown anyway. Example: with A, B, C where B is not applicable,
     * Previous from C shows A.
     */
    public void activatePrevious() {
        if( isFirstPanel(activePanel))
            return;

        int at = panels.indexOf(activePanel);
        while( at != 0 ) {
            at--;
            if( panels.get(at).isPanelApplicable() )
                break;
        }
        SetupPanel prev = panels.get(at);
        activatePanel(prev);
    }

    /**
     * Mirror of activatePrevious: it stops at the last page and shows it even when that page is
     * not applicable.
     */
    public void activateNext() {
        if( isLastPanel(activePanel) )
            return;

        int at = panels.indexOf(activePanel);
        while( at != panels.size()-1 ) {
            at++;
            if( panels.get(at).isPanelApplicable() )
                break;
        }
        SetupPanel next = panels.get(at);
        activatePanel(next);
    }

    /**
     * Hides the frame and starts a daemon thread that calls System.exit(0) after 3 seconds. The
     * calling thread returns after a 200 ms pause.
     */
    public void finishSetup() {
        frame.setVisible(false);

        Thread dmn = new Thread(new Runnable() {
            public void run() {
                sleep(3000);
                dbg("exiting deamon thread...");
                System.exit(0);
            }
        });
        dmn.setDaemon(true);
        dmn.start();
        
        sleep(200);
        dbg("exiting UI thread...");
    }
    /**
     * Interruptions are swallowed, so the pause may end early without notice.
     */
    private void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (Throwable tx) {
        }
    }
    /**
     * Only an explicit "Yes" goes on to cancel; "No" or closing the dialog leaves pane.getValue
     * different, and focus goes back to the current page.
     */
    public void cancelSetup() {
        final JOptionPane pane = new JOptionPane("Are you sure you want to quit " + getAppTitle() + " Setup?", JOptionPane.WARNING_MESSAGE);
        final Object[] options = new String[] { "Yes", "No" };
        pane.setOptions(options);
        final JDialog dialog = pane.createDialog(new JFrame(), getAppTitle()
                + " Setup");
        dialog.setVisible(true);

        if (!options[0].equals(pane.getValue())) {
            activePanel.setupFocusedButton();
            return;
        }

        // revert actions of every panel that was shown, last first
        for( int i=panels.size()-1; i>=0; i-- ) {
            SetupPanel panel = panels.get(i);
            // A page has a parent only after activatePanel has added it, so pages never shown are
            // skipped.
            if( panel.getParent() != null)
                panel.revertSetupActions();
        }

    
        finishSetup();
    }

    /**
     * Replaces every occurrence of each key. For example, key "${D}" with value "/opt" found at
     * index 10 is replaced, and the scan resumes at 14, so a value is never rescanned for its own
     * key. A later key can still match text inside an earlier value, and the map's iteration order
     * decides which key goes first.
     */
    public void substitutePlaceholdersInFile(File file, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(readFileToString(file));
        for( String key: map.keySet() ) {
            String val = map.get(key);
            for( int i=0; i<sb.length(); i+= val.length() ) {
                i = sb.indexOf(key, i);
                if( i == -1 )
                    break;
                sb.replace(i, i+key.length(), val);
            }
        }
        saveStringToFile(file, sb.toString());
    }

    /**
     * Before run() builds the frame, the request is only remembered. The first time a page is
     * shown its components are created and it is added to the content pane, where it stays; later
     * switches just hide and show pages. The hooks run in this order: onBeforePanelShown, made
     * visible, focus button set, onPanelShown.
     */
    public void activatePanel(SetupPanel panel) {
        if( frame == null ) {
            pendingActivePanel = panel;
            return;
        }

        if( activePanel == panel )
            return;

        if( activePanel != null ) 
            activePanel.setVisible(false);
        
        
        if( panel.getParent() == null )
        {
            panel.createComponents();
            frame.getContentPane().add(panel, BorderLayout.CENTER);
        }
            panel.onBeforePanelShown();
            panel.setVisible(true);
            activePanel = panel;
            activePanel.setupFocusedButton();
            activePanel.onPanelShown();
    }

    public boolean isFirstPanel(SetupPanel panel) {
        return panels.indexOf(panel) == 0;
    }
    
    /**
     * A panel not in the list gives index -1, which counts as last only when the list is empty.
     */
    public boolean isLastPanel(SetupPanel panel) {
        return panels.indexOf(panel) == panels.size()-1;
    }

    /**
     * Pressing 'l' exits at once, but only while the frame itself owns keyboard focus, since key
     * events go to the focus owner.
     */
    public void addExitKeyHandler() {
        frame.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyChar() == 'l')
                    System.exit(0);
            }
        });
    }

    public void onFrameClosed(WindowEvent e) {
    }

    /**
     * System.exit does not return, so the process ends here with status 0.
     */
    public void onFrameClosing(WindowEvent e) {
        System.exit(0);
        frame.dispose();
    }

    public void setImgWizardSrc(String imgWizzardSrc) {
        this.imgWizardSrc = imgWizzardSrc;
    }

    public void setImgHeaderSrc(String imgHeaderSrc) {
        this.imgHeaderSrc = imgHeaderSrc;
    }

    public Image getImgWizzard() {
        return imgWizard;
    }

    public void setImgWizzard(Image imgWizzard) {
        this.imgWizard = imgWizzard;
    }

    public Image getImgHeader() {
        return imgHeader;
    }

    public void setImgHeader(Image imgHeader) {
        this.imgHeader = imgHeader;
    }

    public String getSetupTitle() {
        return setupTitle;
    }

    public void setSetupTitle(String setupTitle) {
        this.setupTitle = setupTitle;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public JFrame getFrame() {
        return frame;
    }

    private static void dbg(String msg) {
        System.out.println(msg);
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAppShortTitle() {
        return appShortTitle;
    }

    public void setAppShortTitle(String appShortTitle) {
        this.appShortTitle = appShortTitle;
    }

    public File getInstallationFolder() {
        return installationFolder;
    }

    /**
     * Strips the trailing "." that new File(".") leaves, e.g. "/home/u/." becomes "/home/u/".
     */
    public static File getWorkingDirectory() {
        File cwd = new File(".");
        String path = cwd.getAbsolutePath();
        if( path.endsWith(".") ) { // strip the trailing "." from the absolute path
            path = path.substring(0, path.length() - 1);
            cwd = new File(path);
        }
        return cwd;
    }
    
    public void setInstallationFolder(File installationFolder) {
        this.installationFolder = installationFolder;
    }

    public String getImgLogoSrc() {
        return imgLogoSrc;
    }

    public void setImgLogoSrc(String imgLogoSrc) {
        this.imgLogoSrc = imgLogoSrc;
    }

    public List<SetupPanel> getPanels() {
        return panels;
    }
    
    /**
     * Returns the first registered panel that is an instance of cl or a subclass, or null. The
     * cast is unchecked, so a mismatched T fails with ClassCastException at the caller.
     */
    public <T extends SetupPanel> T getPanelByClass(Class cl) {
        for( SetupPanel panel: panels )
            if( cl.isInstance(panel) )
                return (T)panel;
        return null;
    }

    public String getInstallMetaDataFileName() {
        return installMetaDataFileName;
    }

    public void setInstallMetaDataFileName(String installMetaDataFileName) {
        this.installMetaDataFileName = installMetaDataFileName;
    }

    public String getClientExecutableName() {
        return clientExecutableName;
    }

    public void setClientExecutableName(String executableName) {
        this.clientExecutableName = executableName;
    }

    /**
     * Requires installationFolder to be set. With folder "/Applications/App.app" and workingDir
     * "Contents" it returns "/Applications/App.app/Contents".
     */
    public String getWorkingDir() {
        return workingDir!=null?installationFolder.getAbsolutePath()+File.separator+workingDir:installationFolder.getAbsolutePath();
    }

    public void setWorkingDir(String workingDir) {
        this.workingDir = workingDir;
    }

    public String getServerExecutableName() {
        return serverExecutableName;
    }

    public void setServerExecutableName(String serverExecutableName) {
        this.serverExecutableName = serverExecutableName;
    }
    
    /**
     * Never returns null: on a missing or unreadable file the error is logged and an empty or
     * partly filled Properties is returned.
     */
    public Properties loadPropertiesFromFile(File file) {
        Properties props = new Properties();
        try {
            FileInputStream is = new FileInputStream(file);
            props.load(is);
            is.close();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dbg("got ex " + tx);
        }
        return props;
    }

    /**
     * store writes the empty comment line and a timestamp line before the entries; failures are
     * only logged.
     */
    public void savePropertiesToFile(File file, Properties props) {
        try {
            FileOutputStream os = new FileOutputStream(file);
            props.store(os, "");
            os.flush();
            os.close();
        } catch (Throwable tx) {
            tx.printStackTrace();
            dbg("got ex " + tx);
        }
    }

    public File getUserHomeDir() {
        String userHome = System.getProperty("user.home");
        return new File(userHome);
    }

    public File getUserHomeDir(String relativePath) {
        String userHome = System.getProperty("user.home");
        return new File(new File(userHome), relativePath);
    }

    public boolean hasUserHomeDir() {
        return System.getProperty("user.home") != null;
    }
    
    /**
     * Checked in this order, and the first property that is present decides the answer.
     */
    private static final String[] OS_DETECT_KEYS = {
        "sun.arch.data.model",
        "com.ibm.vm.bitmode",
        "os.arch",
    };

    /**
     * Prints each key it consults. For example, sun.arch.data.model "32" returns false without
     * checking os.arch, while only os.arch "amd64" returns true. It returns false when all three
     * are absent.
     */
    public static boolean is64bit() {
        for( String key: OS_DETECT_KEYS ) {
            String property = System.getProperty(key);
            System.out.println(key+"="+property);
            if( property != null )
                return property.indexOf("64")>=0;
        }
        return false;
    }
}
