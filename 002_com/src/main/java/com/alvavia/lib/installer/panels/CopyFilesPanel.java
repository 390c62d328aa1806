/*
 * Runs the install step with two threads that start when the panel is shown: one animates the
 * progress bar, the other extracts a zip pack into the installation folder, creates shortcuts and
 * does per-platform finishing work. The threads share copyFinished, errorMsg and progressThread.
 * The copier sets errorMsg on failure, then sets copyFinished and interrupts the animator. The
 * animator then leaves its wait and, on the Swing event thread, either shows the error and returns
 * to the previous panel or moves to the next one. Shortcut fields and the desktop, menu and
 * client-only flags are read when copying ends.
 */
package com.alvavia.lib.installer.panels;

import com.izforge.izpack.util.os.Shortcut;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.SetupPanel;

import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class CopyFilesPanel extends SetupPanel {
	protected String packResName;
	protected JProgressBar progessBar;
	protected String errorMsg = null;
	protected Shortcut desktopShortcut;
	protected Shortcut appsShortcut;
	protected Shortcut startServerShortcut;
	protected Shortcut documentationShortcut;
	protected Shortcut uninstallShortcut;
	protected Thread progressThread;
	/**
	 * Volatile because the copying thread sets it and the animation thread polls it; the flag lets
	 * the animator skip its wait even when the interrupt was consumed earlier.
	 */
	protected volatile boolean copyFinished;
	/**
	 * Collects each saved shortcut's file name and any directory it created, each followed by '|';
	 * on Windows it is written out as the install metadata file.
	 */
	protected StringBuilder instMetaData;

	
	private static final String NATIVES_DIR_PREFIX = "natives_for_";
	protected static final boolean DEBUG_ONLY = false;

	boolean onDesktop = false;
	boolean inMenu = false;
	boolean clientOnly = false;
	
	public CopyFilesPanel() {
		isWizardPage = false;
	}
	
	public void createComponents()
	{
		super.createComponents();
		
		// Navigation is driven by the copy outcome instead, through activateNext or
		// activatePrevious in runProgressAnimation.
		btnPrev.setEnabled(false);
		btnNext.setEnabled(false);
	}
	
	public void onInitMessages() {
		setMajroHeaderText("Installing");
		setMinorHeaderText("Please, wait while "+ installer.getAppTitle() +" is being installed.");
	}
	
	protected void sleep(long delay)
	{
		try {
			Thread.sleep(delay);
		} catch (Throwable e) {
			// Clears the interrupted flag so an interrupt arriving mid-animation does not end the
			// animation loop early; copyFinished still records that copying is done.
			Thread.interrupted();
		}
	}

	
	/**
	 * Advances the bar from 20 by 2 every 80 ms, showing 20, 22 ... 98 over about 3.3 s (41
	 * sleeps), then holds at 98 until the copier finishes, however long that takes.
	 */
	protected void runProgressAnimation()
	{
		int pcnt = 20;
		int inc = 2;
		int delay = 80;
		for (;pcnt<=100; ) {
			sleep(delay);
			if (pcnt != 100) {
				final int currPcnt = pcnt;
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						progessBar.setValue(currPcnt);
					}
				});
				pcnt += inc;
			} else {
				dbg("waiting for signal");
				try {
					// Waits in 60 s naps until copyFinished. The copier's interrupt ends the
					// current nap at once, and if the flag is already set the loop body never
					// runs.
					while (!copyFinished)
						Thread.sleep(60000);
				} catch (InterruptedException e) {
					dbg("copying finished");
				} 
				dbg("entering last step");
				break;
			}
		}
		dbg("finished progress animation");
		// UI work goes through the event queue because this runs on the animation thread; errorMsg
		// is read only after copyFinished, which the copier sets after errorMsg.
		EventQueue.invokeLater(new Runnable() {			
			public void run() {
				if (errorMsg != null) {
		            JOptionPane disclaimerBox = new JOptionPane(errorMsg, JOptionPane.ERROR_MESSAGE);
		            String[] options = new String[]{"OK"};
		            disclaimerBox.setOptions(options);
		            // The dialog from createDialog is modal, so activatePrevious runs only after
		            // the user presses OK.
		            JDialog dlg = disclaimerBox.createDialog(new JFrame(), "Installation Error");
		            dlg.setVisible(true);
		            installer.activatePrevious();
				} else
					installer.activateNext();
			}
		});
	}

	public void onBeforeFilesCopied() {
		
	}
	
	/**
	 * Every Throwable is caught below, so a failure still fills errorMsg and sends the same finish
	 * signal, and the animator is never left waiting.
	 */
	protected void runCopyingTask()
	{
		try {
			long startTime = System.currentTimeMillis();
			
			onBeforeFilesCopied();
			
			// Looks the pack up on the classpath first and falls back to dist/<packResName>
			// relative to the current directory.
			InputStream is = CopyFilesPanel.class.getResourceAsStream("/"+packResName);
			if (is == null) {
			    is = new FileInputStream(new File("dist" + File.separator + packResName));
			}
			// The whole pack is held in memory before extraction; phase #1 in the timing log
			// covers this read, phase #2 the extraction.
			ByteArrayInputStream memIs = new ByteArrayInputStream(
						Installer.readStreamFully(is, 1024 * 1024));
			
			File dest = installer.getInstallationFolder();
	        dest.mkdirs();
	        
	        long extractStart = System.currentTimeMillis();
	        
			ZipInputStream zis = new ZipInputStream(memIs);
			ZipEntry ent = null;
			
			// only the JOGL native libraries matching the current platform are extracted
			final boolean isMac = installer.isMac();
			final boolean isWin = installer.isWindows();
			final boolean isLinux = installer.isLinux();
			final boolean is64 = installer.is64bit();
			
			while ((ent=zis.getNextEntry()) != null) {
				long sz = ent.getSize();
				String name = ent.getName();
				// Example: for 'x/natives_for_win64/a.dll', from is at the prefix, till is at the
				// next '/', and plat is 'win64'. On 64-bit Windows the entry is kept as
				// 'x/lib/a.dll'; on any other host it is skipped. Only linux32, linux64, win32 and
				// win64 can match.
				if (name.contains(NATIVES_DIR_PREFIX)) {
					int from = name.indexOf(NATIVES_DIR_PREFIX);
					int till = name.indexOf("/", from);
					// A name with no '/' after the prefix, such as 'natives_for_win32', takes the
					// rest of the name as the platform and becomes 'lib'.
					if (till == -1)
						till = name.length();
				
					String plat = name.substring(from + NATIVES_DIR_PREFIX.length(), till);
					boolean matches = false;
					if (plat.equals("linux32") && isLinux && !is64)
						matches = true;
					else if (plat.equals("linux64") && isLinux && is64)
						matches = true;
					else if (plat.equals("win32") && isWin && !is64)
						matches = true;
					else if (plat.equals("win64") && isWin && is64)
						matches = true;
					
					if (!matches)
						continue;					
					name = name.substring(0, from) + "lib" + name.substring(till);
				}
				
				File file = new File(dest.getAbsolutePath() + File.separator + name);
				
				if (ent.isDirectory())
					file.mkdirs();
				else {
					FileOutputStream os = new FileOutputStream(file);
					
					FileOutputStream readme = null;
					
					byte[] buffer = new byte[1024 * 1024];
					int total = 0;
					int nread = 0;
					while ((nread = zis.read(buffer, 0, buffer.length)) != -1) {
						os.write(buffer, 0, nread);
						
						// On a Mac, README.TXT is also copied to /tmp/AC2_README.TXT, the file
						// FinishPanel opens as release notes.
						if (isMac && name.contains("README.TXT")) {
							if (readme == null) {
								readme = new FileOutputStream("/tmp/AC2_README.TXT");
							}
							readme.write(buffer, 0, nread);
						}
						
						total += nread;
					}

					// Compares the bytes written with the size recorded in the entry. An entry
					// without a recorded size reports -1 and fails here, aborting the whole
					// install.
					if (total != sz)
						throw new RuntimeException("failed extracting file "+ ent.getName() +
								", sz " + sz + " total "+ total );
					os.flush();
					os.close();
				}
			}
			dbg("phase #1 in " + (extractStart - startTime) +
						" phase #2 in " + (System.currentTimeMillis() - extractStart));
			
			zis.close();
			is.close();
			
			instMetaData = new StringBuilder("");
			
			// Documentation and uninstall shortcuts are made only along with the menu shortcut;
			// the server shortcut is made unless the install is client-only.
			if (onDesktop && desktopShortcut != null)
				createShortuct(desktopShortcut, instMetaData, "desktop");
			
			if (inMenu && appsShortcut != null) {
				createShortuct(appsShortcut, instMetaData, "apps");
				if (documentationShortcut != null)
					createShortuct(documentationShortcut, instMetaData, "docs");
				if (uninstallShortcut != null)
					createShortuct(uninstallShortcut, instMetaData, "uninstall");
			}
			
			if (!clientOnly && startServerShortcut != null)
				createShortuct(startServerShortcut, instMetaData, "startServer");
			
			dbg("calling onAfterFilesCopied()");
			
			onAfterFilesCopied();
			
			if (installer.isMac()) {
				String execPath = installer.getWorkingDir() + File.separator + installer.getClientExecutableName();
				dbg("executing chmod for: " + execPath);
				// The chmod processes are started and not waited for.
				Runtime.getRuntime().exec(new String[] {"chmod", "+x", 
								execPath});
				
				if (installer.getServerExecutableName() != null) {
					execPath = installer.getWorkingDir() + File.separator + installer.getServerExecutableName();
					dbg("executing chmod for " + execPath);
					Runtime.getRuntime().exec(new String[] {"chmod", "+x", execPath});
				}
			} else if (installer.isWindows()) {
				// Only Windows gets the metadata file listing shortcut files, written into the
				// installation folder in the platform default charset.
				FileOutputStream os = new FileOutputStream(new File(
						installer.getInstallationFolder(), 
						installer.getInstallMetaDataFileName()));
				os.write(instMetaData.toString().getBytes());
				os.close();
			}
			
			// The flag is set before the interrupt so the animator, on waking, sees copying as
			// done and leaves its wait loop.
			copyFinished = true;
			progressThread.interrupt();
			
			dbg("file-copying finished in "+ (System.currentTimeMillis() - startTime));
		} catch (Throwable e) {
			e.printStackTrace();
			dbg("ex while copying file " + e);
			errorMsg = "Installation failed!\n"
						+" Error: "+e.getMessage()+"";
			copyFinished = true;
			progressThread.interrupt();
		}
		
	}
	
	public void onAfterFilesCopied() throws Exception {
		
	}
	
	/**
	 * Saves the shortcut relative to the installation folder. The name and any created directory
	 * are appended only after save succeeds; a save failure is logged and skipped so the install
	 * continues, but an exception from adjustToBaseDirectory, outside the try, fails the whole
	 * install.
	 */
	protected void createShortuct(Shortcut shortcut, StringBuilder instMetaData, String comment) throws Exception {
		dbg("creating shortcut "+ comment );
		shortcut.adjustToBaseDirectory(installer.getInstallationFolder());
		try {
			shortcut.save();
			instMetaData.append(shortcut.getFileName() + "|");
			String dirCreated = shortcut.getDirectoryCreated();
			if (dirCreated != null && dirCreated.length() != 0)
				instMetaData.append(dirCreated +"|");
		} catch (Throwable e) {
			e.printStackTrace();
			dbg("error while creating shortcut: "+e);
		}
	}
	
	public void onBeforePanelShown() {
		errorMsg = null;
		// Starts the bar at 10 for display; the animation's first value is 20.
		progessBar.setValue(10);
	}
	
	public void onPanelShown() {
		copyFinished = false;
		errorMsg = null;
		// progressThread is assigned and started before the copier starts, because the copier
		// interrupts it when done.
		this.progressThread = new Thread(new Runnable() {			
			public void run() {
				runProgressAnimation();
			}
		});
		
		progressThread.start();
		
		new Thread(new Runnable() {			
			public void run() {
				runCopyingTask();
			}
		}).start();
	}

	@Override
	public boolean revertSetupActions() {
		dbg("reverting...");
		return true;
	}
	
	public JPanel createContentPanel()
	{
		JPanel copyPanel = new JPanel();
		copyPanel.setLayout(new GridBagLayout());
		
		JLabel lbl = new JLabel("Installing...");
		copyPanel.add(lbl, createLabelConstraint(false, 0));
		progessBar = new JProgressBar();
		progessBar.setMaximum(100);
		progessBar.setMinimum(0);
		copyPanel.add(progessBar, createLabelConstraint(false, 1));
		
		return copyPanel;
	}
	
	public Shortcut getDesktopShortcut() {
		return desktopShortcut;
	}

	public void setDesktopShortcut(Shortcut desktopShortcut) {
		this.desktopShortcut = desktopShortcut;
	}

	public Shortcut getAppsShortcut() {
		return appsShortcut;
	}

	public void setAppsShortcut(Shortcut appsShortcut) {
		this.appsShortcut = appsShortcut;
	}

	public Shortcut getDocumentationShortcut() {
		return documentationShortcut;
	}

	public void setDocumentationShortcut(Shortcut documentationShortcut) {
		this.documentationShortcut = documentationShortcut;
	}

	public String getPackResName() {
		return packResName;
	}

	public Shortcut getUninstallShortcut() {
		return uninstallShortcut;
	}

	public void setUninstallShortcut(Shortcut uninstallShortcut) {
		this.uninstallShortcut = uninstallShortcut;
	}
	
	public void setPackResName(String packResName) {
		this.packResName = packResName;
	}

	public Shortcut getStartServerShortcut() {
		return startServerShortcut;
	}

	public void setStartServerShortcut(Shortcut startServerShortcut) {
		this.startServerShortcut = startServerShortcut;
	}

	public boolean isOnDesktop() {
		return onDesktop;
	}

	public void setOnDesktop(boolean onDesktop) {
		this.onDesktop = onDesktop;
	}

	public boolean isInMenu() {
		return inMenu;
	}

	public void setInMenu(boolean inMenu) {
		this.inMenu = inMenu;
	}

	public boolean isClientOnly() {
		return clientOnly;
	}

	public void setClientOnly(boolean clientOnly) {
		dbg("setClientOnly() called with "+ clientOnly);
		this.clientOnly = clientOnly;
	}
}
