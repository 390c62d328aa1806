package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Wizard-style GUI installer window.
 */

public final class InstallerWindow {
	private String appName, productName;

	private String folderName;
	
	private String title;
	
	private JFrame frame;

	private int pageOffset = 44;
	
	private File installPath;

	private String dataFolder = "instdata"; // default data folder
	
	/**
	 * Pages in display order. The first and last pages are found by their index in this list.
	 */
	private List pages = new ArrayList();

	private WizardPage currentPage;

	private WizardPage pendingPage;

	private Image smallIcon;

	private Image banner, splash;

	private String bannerPath, splashPath;

	private MediaTracker mediaTracker;

	/**
	 * Media tracker IDs. The pre-increment means the first image gets ID 2.
	 */
	private int imageCounter = 1;

	/**
	 * Checked in order. The first property that is set decides the result of is64Bit.
	 */
	private static final String[] bitModeProperties = { "sun.arch.data.model",
			"com.ibm.vm.bitmode", "os.arch" };

	
    /**
     * Blocks until the command exits. Stderr is merged into stdout, and that output is read to the
     * end and discarded before waitFor, so the child can't stall on a full pipe.
     */
    public static int runCommand(File workingDir, String... command)
            throws IOException, InterruptedException {

    	StringBuilder bldr = new StringBuilder();
        // Each part gets a leading space. The string is used only for logging.
        for (String str: command)
        	bldr.append(" " + str);
        bldr.append(" [in dir " + workingDir.getAbsolutePath() + "]");

        System.out.println("executing " + bldr);

        Process proc = null;
        proc = new ProcessBuilder(command).directory(workingDir)
                .redirectErrorStream(true).start();
        readStream(proc.getInputStream(), 4096);

        int exitCode = proc.waitFor();
        System.out.println("got return code " + exitCode
                        + " from terminated process " + bldr);

        return exitCode;
    }
    
	public static boolean isMac() {
		String osName = (String) System.getProperties().get("os.name");
		if (osName.toLowerCase().startsWith("mac"))
			return true;
		else
			return false;
	}

	public static boolean isWindows() {
		String osName = (String) System.getProperties().get("os.name");
		if (osName.toLowerCase().indexOf("win") != -1)
			return true;
		else
			return false;
	}

	/**
	 * Reads the whole file in 50 KB chunks and decodes it with the default charset. Any failure is
	 * rethrown unchecked.
	 */
	public static String readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			String data = new String(readStream(in, 50 * 1024));
			in.close();
			return data;
		} catch (Throwable th) {
			throw new RuntimeException(th);
		}
	}

	public static File tempDir() {
		String val = System.getProperty("java.io.tmpdir");
		return new File(val);
	}

	/**
	 * Reads until read returns 0 or -1, then closes the stream. bufferLen only sets the chunk
	 * size.
	 */
	public static byte[] readStream(InputStream in, int bufferLen) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[bufferLen];
			int dataIn;
			while ((dataIn = in.read(buffer)) > 0) {
				out.write(buffer, 0, dataIn);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The order of calls sets the page order. Each page gets its wizard reference before it is
	 * listed.
	 */
	public final void addPage(WizardPage page) {
		page.setWizard(this);
		pages.add(page);
	}

	/**
	 * Looks up the name as a system class loader resource first, then as a file path. mediaTracker
	 * must exist, so this is called only after showInstaller creates it.
	 */
	private Image loadImage(String name) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		ClassLoader loader = ClassLoader.getSystemClassLoader();

		URL resUri = loader.getResource(name);

		if (resUri == null) {
			// fall back to a file URL for external images:
			try {
				resUri = new URL("file:" + name);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		Image icon = tk.getImage(resUri);
		mediaTracker.addImage(icon, ++imageCounter);

		return icon;
	}

	public static void showWarning(String message) {

		JOptionPane diag = new JOptionPane(message, JOptionPane.WARNING_MESSAGE);
		diag.setOptions(new String[] { "OK" });
		JDialog mess = diag.createDialog(new JFrame(), "Warning");
		mess.setVisible(true);
	}

	/**
	 * Default install root per OS. Other systems use the user's home folder.
	 */
	private static String defaultInstallRoot() {

		if (isMac())
			return "/Applications";

		if (isWindows())
			return "C:\\Program Files";

		return System.getProperty("user.home");
	}

	/**
	 * Builds and shows the wizard frame. Any failure is printed and the VM exits with status 0.
	 */
	public final void showInstaller() {
		
		try {
			try {
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			} catch (Throwable th) {
				th.printStackTrace();
			}

			// check if user did not set install path
			if (installPath == null) {
				// On Mac the target is root/appName.app, for example /Applications/Foo.app.
				// Elsewhere it is root/folderName/appName.
				if (isMac())
					installPath = new File(defaultInstallRoot() + File.separator + appName + ".app"); 
				else
					// generic directory
					installPath = new File(defaultInstallRoot() + File.separator + folderName + File.separator + appName);
			}

			Toolkit tk = Toolkit.getDefaultToolkit();

			// create the Wizard main frame
			Dimension screenSize = tk.getScreenSize();
			frame = new JFrame("Installing...");
			frame.setLayout(new BorderLayout());
			frame.setSize(530, 385);
			frame.setResizable(false);
			// Centers the 530x385 frame. On a 1920x1080 screen the top-left corner is at (695,
			// 347).
			int topLeftX = (screenSize.width - 530) / 2;
			int topLeftY = (screenSize.height - 385) / 2;
			frame.setLocation(topLeftX, topLeftY);

			// track image loading, so all images are loaded before showing
			mediaTracker = new MediaTracker(frame);

			// Both images must be registered before waitForAll below.
			this.banner = loadImage(bannerPath);
			this.splash = loadImage(splashPath);

			for (Object page : pages) {
				WizardPage.resetState();
			}

			// Blocks until all tracked images have finished loading.
			mediaTracker.waitForAll();

			// A page requested before the frame existed was stored in pendingPage. Otherwise the
			// first page is shown, so pages must not be empty.
			if (pendingPage != null) {
				showPage(pendingPage);
			}
			else { // this means show first page
				showPage((WizardPage) pages.get(0));
			}

			if (this.title == null) // default is product-specific title
				this.title = productName + " Setup";

			frame.setTitle(title);

			final String version = System.getProperty("java.specification.version");
			// "1.8" parses to 1.8 and "11" parses to 11.0. Both count as at least 1.6.
			double ver = Double.valueOf(version);

			// use multi-sized icon support introduced in java 1.6:
			if (ver >= 1.6) {
				List icons = new ArrayList();
				icons.add(loadImage("artwork/installer_icon_16.png"));
				icons.add(loadImage("artwork/installer_icon_24.png"));
				icons.add(loadImage("artwork/installer_icon_32.png"));
				icons.add(loadImage("artwork/installer_icon_48.png"));
				frame.setIconImages(icons);
			} else {
				smallIcon = loadImage("artwork/installer_icon_16.png");
				if (smallIcon != null) {
					frame.setIconImage(smallIcon);
				}
			}

			frame.setVisible(true);
			frame.addWindowListener(new WindowCloseListener(this));

			// initial focus
			currentPage.requestDefaultFocus();

			// quit on a special key
			frame.addKeyListener(new QuitKeyListener(this));
		} catch (Throwable th) {
			System.out.println("GOT EXCEPTION " + th);
			th.printStackTrace();
			System.exit(0);
		}
	}

	public final void previousPage() {

		if (isFirstPage(currentPage))
			return;

		int curIdx = pages.indexOf(currentPage);

		if (curIdx != 0) {
			pages.get(curIdx - 1);
			WizardPage.beforePageChange();
			curIdx--;
		}
		showPage((WizardPage) pages.get(curIdx));
	}

	public final void nextPage() {

		if (isLastPage(currentPage))
			return;

		int curIdx = pages.indexOf(currentPage);

		if (curIdx != pages.size() - 1) {
			pages.get(curIdx + 1);
			WizardPage.beforePageChange();
			curIdx++;
		}
		showPage((WizardPage) pages.get(curIdx));
	}

	/**
	 * Interrupts are swallowed, so the sleep may end early.
	 */
	static void sleepFor(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Throwable th) {
			; // noop
		}
	}
	
	/**
	 * Only "Yes" quits. Any other result, including closing the dialog, returns focus to the
	 * current page.
	 */
	public final void confirmQuit() {

		JOptionPane diag = new JOptionPane("Are you sure you want to quit "
				+ productName + " Setup?", JOptionPane.WARNING_MESSAGE);
		final String[] deleteOpts = new String[] { "Yes", "No" };
		diag.setOptions(deleteOpts);
		JDialog mess = diag.createDialog(new JFrame(), productName + " Setup");

		mess.setVisible(true);

		if (!deleteOpts[0].equals(diag.getValue())) {
			currentPage.requestDefaultFocus();
		} else {
			// revert the actions of all pages, last page first
			for (int i = pages.size() - 1; i >= 0; i--) {
				WizardPage page = (WizardPage) pages.get(i);
				if (page.getParent() != null) { // only pages that were shown
					page.revertPageActions();
				}
			} // for

			// now we're ready to close down
			
			frame.setVisible(false);
			
			// Exit happens on a daemon thread after 3000 ms, so this method can return to the UI
			// thread first.
			Thread daemon = new Thread(new DelayedExitTask(this));
			daemon.setDaemon(true);
			daemon.start();
			
			// give some room so the daemon thread has kicked off
			sleepFor(200);
			
			System.out.println("exiting UI thread...");
			return;
		}
	}

	/**
	 * Before the frame exists, the page is only remembered. A page is laid out and added to the
	 * content pane once, on its first showing. Later showings only toggle its visibility.
	 */
	private void showPage(WizardPage newPage) {

		if (frame == null) {
			this.pendingPage = newPage;
			return;
		}

		if (currentPage == newPage)
			return;

		if (currentPage != null)
			currentPage.setVisible(false);

		if (newPage.getParent() == null) {
			newPage.buildLayout();
			Container topPane = frame.getContentPane();
			topPane.add(newPage, BorderLayout.CENTER);
		}

		newPage.onShow();
		newPage.setVisible(true);

		currentPage = newPage;
		currentPage.requestDefaultFocus();
		
		currentPage.onHide();
	}

	/**
	 * A page not in the list gives index -1 and is never first.
	 */
	public final boolean isFirstPage(WizardPage page) {

		final int pageIndex = pages.indexOf(page);
		if (pageIndex == 0)
			return true;

		return false;
	}

	public final boolean isLastPage(WizardPage page) {

		final int pageIndex = pages.indexOf(page);
		if (pageIndex == pages.size() - 1)
			return true;

		return false;
	}

	public final void exit() {
		
		System.exit(0);
		frame.dispose();
	}

	public final void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}

	public final void setSplashPath(String splashPath) {
		this.splashPath = splashPath;
	}

	public final Image getSplash() {
		return splash;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getPageOffset() {
		return pageOffset;
	}

	public final JFrame getFrame() {
		return frame;
	}

	public final String getProductName() {
		return productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final String getFolderName() {
		return folderName;
	}

	public final void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final File getInstallPath() {
		return installPath;
	}

	/**
	 * The absolute path of "." ends in "."; that dot is stripped, so "/home/u/." becomes
	 * "/home/u/".
	 */
	public static File currentDirectory() {
		File dir = new File(".");
		String dirPath = dir.getAbsolutePath();
		if (dirPath.endsWith(".")) {
			String curDir = dirPath.substring(0, dirPath.length() - 1);
			dir = new File(curDir);
		}
		return dir;
	}

	public final void setInstallPath(File installPath) {
		this.installPath = installPath;
	}

	public final String getDataFolder() {
		return dataFolder;
	}

	public final void setDataFolder(String dataFolder) {
		this.dataFolder = dataFolder;
	}

	/**
	 * installPath is null until it is set or until showInstaller picks a default.
	 */
	public final String getAbsoluteInstallPath() {
		return installPath.getAbsolutePath();
	}

	public static File userHomeDir() {
		String homePath = System.getProperty("user.home");
		return new File(homePath);
	}

	public static File userHomeFile(String fileName) {
		String homePath = System.getProperty("user.home");
		return new File(new File(homePath), fileName);
	}

	/**
	 * Only the first property that is set is checked. If sun.arch.data.model is "32", the result
	 * is false without looking at os.arch.
	 */
	public static boolean is64Bit() {

		for (String key : bitModeProperties) {

			String val = System.getProperty(key);
			System.out.println(key + "=" + val);
			if (val != null) {
				if (val.indexOf("64") >= 0)
					return true;
				return false;
			}
			// else: try next key
		} // for

		return false;
	}

}
