/*
 * Runs the copy-step hooks for macOS and Windows installs. Before files are copied, it removes
 * plain files left by earlier installs. On Windows it also prepares shortcut objects that are not
 * already set. After the copy on Windows, it fills placeholders in lib/jsl.ini. Unless the install
 * is client-only, it then adds batch-file shortcuts and registers and starts the service. On every
 * platform it finishes by writing an instinfo properties file with the installation path. Each
 * shortcut init sets the shared static hasFailedShortcuts when initialize returns false, and
 * AirFinishPanel reads that flag later.
 */
package com.alvavia.ac.ui.setupcommons;

import com.izforge.izpack.util.os.Shortcut;
import com.izforge.izpack.util.os.Win_Shortcut;
import com.alvavia.ac.ui.installer.OptionsPanel;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.panels.CopyFilesPanel;
import com.alvavia.lib.installer.panels.FolderSelectionPanel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class AirCopyFilesPanel extends CopyFilesPanel {
	private static final String AC_CLIETN_SETUP_FILE = "client_setup.properties";
	/**
	 * Keys under which createClientSetupInfo stores the port and admin user chosen in
	 * OptionsPanel.
	 */
	private static final String AC_CLIETN_SETUP_PROT_PROPERTY = "port";
	private static final String AC_CLIETN_SETUP_ADMIN_USER_PROPERTY = "user";
	/**
	 * concatJars joins these names in this order to build the AC_CLASSPATH value for jsl.ini.
	 */
	private static final String[] JARS = { "ac.jar", "jogl-all.jar",
			"gluegen-rt.jar", "jsch.jar", "commons-codec.jar",
			"commons-logging.jar", "mail.jar", "activation.jar",
			"json-simple.jar" };

	/**
	 * Set to true by any init method whose Shortcut.initialize returns false; nothing here resets
	 * it, so it stays true for the rest of the run.
	 */
	public static boolean hasFailedShortcuts;

	@Override
	public void onBeforeFilesCopied() {
		// Every Throwable is printed and rethrown as an unchecked RuntimeException, because the
		// overridden method declares no checked exceptions.
		try {
			FolderSelectionPanel fspanel = (FolderSelectionPanel) installer
					.getPanelByClass(FolderSelectionPanel.class);
			// On macOS only the user-home lib directory is cleared; on platforms that are neither
			// macOS nor Windows nothing happens.
			if (Installer.isMac()) {
				if (installer.hasUserHomeDir()) {
					deleteDirectoryContents(new File(installer
							.getUserHomeDir(SetupUtil.AC_DIR_IN_USERS_HOME),
							"lib"));
				}
			} else if (Installer.isWindows()) {
				removePrevInstallFiles();

				// Shortcuts set earlier are kept; the ReadMe and uninstall shortcuts are created
				// only together with the apps shortcut.
				if (getDesktopShortcut() == null)
					setDesktopShortcut(initDesktopShorcut(new Win_Shortcut()));

				if (getAppsShortcut() == null) {
					setAppsShortcut(initAppsShortcut(new Win_Shortcut()));

					// setup ReadMe shortcut
					setDocumentationShortcut(initReadmeShortcut(new Win_Shortcut()));

					// setup uninstall shortcut
					setUninstallShortcut(initUninstallShortuct(new Win_Shortcut()));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each name is followed by ';', including the last, giving
	 * "ac.jar;jogl-all.jar;...;json-simple.jar;".
	 */
	public String concatJars() {
		StringBuilder sb = new StringBuilder();
		for (String jar : JARS) {
			sb.append(jar + ";");
		}
		return sb.toString();
	}

	@Override
	public void onAfterFilesCopied() throws Exception {
		// The macOS branch is empty, so on macOS only the instinfo file is written.
		if (Installer.isMac()) {

		} else if (Installer.isWindows()) {
			// These values replace placeholders in lib/jsl.ini, for example AC_LOGDIR becomes
			// <workingDir>\logs; this must happen before startServer installs the service from
			// that file.
			Map<String, String> subst = new HashMap<String, String>();
			subst.put("AC_WORKDIR", installer.getWorkingDir() + File.separator
					+ "lib");
			subst.put("AC_LOGDIR", installer.getWorkingDir() + File.separator
					+ "logs");
			subst.put("AC_CLASSPATH", concatJars());
			installer.substitutePlaceholdersInFile(new File(
					installer.getWorkingDir() + File.separator + "lib"
							+ File.separator + "jsl.ini"), subst);

			FolderSelectionPanel fspanel = (FolderSelectionPanel) installer
					.getPanelByClass(FolderSelectionPanel.class);

			if (fspanel != null)
				createClientSetupInfo(fspanel);
			// Server parts are set up only when isClientOnly is false; a client-only install just
			// logs the choice.
			if (!isClientOnly()) {
				File logsDir = new File(installer.getWorkingDir(), "logs");
				logsDir.mkdirs();

				dbg("installing server-only shortcuts...");
				createShortuct(initBatchFileShortcut("clean_db.bat",
						"Clean AirControl 2's database"), instMetaData,
						"clean_db.bat");
				createShortuct(initBatchFileShortcut("restart_server.bat",
						"Restart AirControl 2 server"), instMetaData,
						"restart_server.bat");
				createShortuct(initBatchFileShortcut("stop_server.bat",
						"Stop AirControl 2 server"), instMetaData,
						"stop_server.bat");
				createShortuct(initBatchFileShortcut(
						"run_server_windowed.bat",
						"Start AirControl 2 server (windowed mode)"),
						instMetaData, "run_server_windowed.bat");

				dbg("starting the server...");
				// A service that fails to start turns into a RuntimeException thrown from this
				// hook.
				if (!startServer()) {
					throw new RuntimeException(
							"AirControl 2 server service failed to start");
				}
			} else {
				dbg("client-only installation selected (fspanel=" + fspanel
						+ ")");
			}
		}

		Properties props = new Properties();
		props.setProperty(SetupUtil.INSTINFO_INST_DIR_PROP_NAME,
				installer.getInstallationFolder().getAbsolutePath());
		// The user-home directory is created first so saving instinfo does not fail on a missing
		// folder.
		installer.getUserHomeDir(SetupUtil.AC_DIR_IN_USERS_HOME).mkdirs();
		installer.savePropertiesToFile(new File(installer
				.getUserHomeDir(SetupUtil.AC_DIR_IN_USERS_HOME),
				SetupUtil.INSTINFO_FILE_NAME), props);
	}

	/**
	 * When the server part is selected, reads the port and admin user from the registered
	 * OptionsPanel into a local Properties object.
	 */
	public void createClientSetupInfo(FolderSelectionPanel fspanel) {
		Properties props = new Properties();
		if (!fspanel.isClientOnlySelected()) {
			props.put(AC_CLIETN_SETUP_PROT_PROPERTY, ((OptionsPanel)installer
					.getPanelByClass(OptionsPanel.class)).getSelectedPort());
			props.put(AC_CLIETN_SETUP_ADMIN_USER_PROPERTY, ((OptionsPanel)installer
					.getPanelByClass(OptionsPanel.class)).getSelectedAdminUser());
		}
	}

	/**
	 * Deletes only regular files directly inside dir; subdirectories and their contents stay, a
	 * missing dir does nothing, and failed deletes are ignored.
	 */
	public void deleteDirectoryContents(File dir) {
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * A failed initialize only sets the flag; the shortcut is still configured, with the
	 * logo32.ico icon, and returned.
	 */
	public Shortcut initDesktopShorcut(Shortcut sc) throws Exception {
		if (!sc.initialize(3, installer.getAppShortTitle())) {
			hasFailedShortcuts = true;
		}
		doSetupShortcut(sc, "logo32.ico");
		return sc;
	}

	/**
	 * Picks jsl64.exe or jsl.exe under lib by Installer.is64bit and lets OptionsPanel write the
	 * server setup file. It then removes any existing service registration, installs it again from
	 * jsl.ini and runs "net start". Any Throwable is logged and reported as false.
	 */
	private boolean startServer() {
		try {
			long startTm = System.currentTimeMillis();
			String jslBinary = installer.getWorkingDir() + File.separator
					+ "lib" + File.separator
					+ (Installer.is64bit() ? "jsl64.exe" : "jsl.exe");
			File workingDir = new File(installer.getWorkingDir(), "lib");
			dbg("service dir " + workingDir.getAbsolutePath());

			OptionsPanel op = (OptionsPanel) installer
					.getPanelByClass(OptionsPanel.class);
			if (op != null) {
				op.createServerSetupFile(workingDir);
			}

			dbg("removing service...");
			Installer.executeAndWait(workingDir, jslBinary, "-remove", "jsl.ini");
			dbg("installing service...");
			Installer
					.executeAndWait(workingDir, jslBinary, "-install", "jsl.ini");
			dbg("starting service...");
			Installer.executeAndWait(workingDir, "net", "start",
					SetupUtil.SERVICE_NAME);
			dbg("installed/started service in"
					+ (System.currentTimeMillis() - startTm) + " mills");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			dbg("error while installing service:" + e);
			return false;
		}
	}

	public void doSetupShortcut(final Shortcut sc, final String iconImg)
			throws Exception {
		StringBuilder args = new StringBuilder();
		args.append("/c start javaw.exe -splash:splash.png -Dsun.java2d.noddraw=true -Dsun.awt.noerasebackground=true -Xmx1024m -cp ");
		args.append("\"" + "%HOMEPATH%/.AirControl2/lib/ac.jar;" + "./*;\"");
		args.append(" com.alvavia.ac.client.AirClient");

		sc.setDescription("Start " + installer.getAppTitle() + " application");
		sc.setCreateForAll(true);
		String wrkDir = "lib";
		dbg("working dir for app shortcut " + wrkDir);
		sc.setTargetPath("cmd.exe");
		sc.setArguments(args.toString());
		sc.setShowCommand(1);
		sc.setWorkingDirectory(wrkDir);
		sc.setIconLocation(wrkDir + File.separator + iconImg, 0);
	}

	/**
	 * Puts the client shortcut in a program group named after the app title, with the logo16.ico
	 * icon.
	 */
	public Shortcut initAppsShortcut(Shortcut sc) throws Exception {
		if (!sc.initialize(1,
				installer.getAppShortTitle() + " Client")) {
			hasFailedShortcuts = true;
		}
		sc.setProgramGroup(installer.getAppTitle());
		doSetupShortcut(sc, "logo16.ico");
		return sc;
	}

	/**
	 * Builds its own Win_Shortcut whose target and icon are absolute paths inside the installation
	 * folder, so it does not depend on the shortcut's working directory.
	 */
	public Shortcut initBatchFileShortcut(String batchFile, String title)
			throws Exception {
		Shortcut sc = new Win_Shortcut();
		if (!sc.initialize(1, title)) {
			hasFailedShortcuts = true;
		}
		sc.setDescription("Start " + title);
		sc.setProgramGroup(installer.getAppTitle());
		sc.setCreateForAll(true);
		String targetPath = installer.getInstallationFolder().getAbsolutePath()
				+ File.separator + batchFile;
		dbg("setting up batch-file shortcut " + batchFile + " targetPath ["
				+ targetPath + "]");
		sc.setTargetPath(targetPath);

		sc.setShowCommand(1);
		sc.setWorkingDirectory(".");
		sc.setIconLocation(installer.getInstallationFolder().getAbsolutePath()
				+ File.separator + "lib" + File.separator + "logo16.ico", 0);
		return sc;
	}

	/**
	 * The target README.TXT and the icon are relative paths, resolved against the "." working
	 * directory.
	 */
	public Shortcut initReadmeShortcut(Shortcut sc) throws Exception {
		if (!sc.initialize(1, "ReadMe")) {
			hasFailedShortcuts = true;
		}
		sc.setProgramGroup(installer.getAppTitle());
		sc.setDescription("Open ReadMe document");
		sc.setCreateForAll(true);
		String wrkDir = ".";
		sc.setTargetPath("README.TXT");
		sc.setShowCommand(1);
		sc.setWorkingDirectory(wrkDir);
		sc.setIconLocation("lib" + File.separator + "docs16.ico", 0);
		return sc;
	}

	/**
	 * Points at uninstall.exe with empty arguments and places it in the app's program group.
	 */
	public Shortcut initUninstallShortuct(Shortcut sc) throws Exception {
		if (!sc.initialize(1, "Uninstall")) {
			hasFailedShortcuts = true;
		}
		sc.setProgramGroup(installer.getAppTitle());
		sc.setDescription("Uninstall " + installer.getAppTitle());
		sc.setCreateForAll(true);
		String wrkDir = ".";
		sc.setTargetPath("uninstall.exe");
		sc.setArguments("");
		sc.setShowCommand(1);
		sc.setWorkingDirectory(wrkDir);
		sc.setIconLocation("lib" + File.separator + "uninstall16.ico", 0);
		return sc;
	}

	/**
	 * Deletes the old server_log files and plain files in logs, lib and the user-home lib. It then
	 * deletes each path listed in the previous metadata file, which are separated by '|' and
	 * trimmed. For example "a.txt | lib/b.jar" deletes a.txt and lib/b.jar, and relative entries
	 * resolve against the process's current directory.
	 */
	private void removePrevInstallFiles() {
		dbg("deleting files from previous-installation");
		new File(installer.getInstallationFolder(), "server_log").delete();
		new File(installer.getInstallationFolder(), "lib/server_log").delete();
		deleteDirectoryContents(new File(installer.getInstallationFolder(),
				"logs"));
		deleteDirectoryContents(new File(installer.getInstallationFolder(),
				"lib"));
		if (installer.hasUserHomeDir()) {
			deleteDirectoryContents(new File(
					installer.getUserHomeDir(SetupUtil.AC_DIR_IN_USERS_HOME),
					"lib"));
		}

		File prevInstMetaInfo = new File(installer.getInstallationFolder(),
				installer.getInstallMetaDataFileName());
		if (prevInstMetaInfo.exists()) {
			dbg("found previous installation meta info "
					+ prevInstMetaInfo.toString());
			String files = Installer.loadStringFromFile(prevInstMetaInfo);
			StringTokenizer tk = new StringTokenizer(files, "|");
			while (tk.hasMoreTokens()) {
				String fname = tk.nextToken().trim();
				new File(fname).delete();
			}
		}
		dbg("finished removing files from previous-installation");
	}
}
