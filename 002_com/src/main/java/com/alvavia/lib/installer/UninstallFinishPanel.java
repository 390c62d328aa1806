/*
 * Final uninstall page. When shown, it starts one thread that deletes files and another that steps
 * the progress bar, and joins them through the volatile uinstallFinished flag plus an interrupt.
 * runUninstallation first deletes each path listed in the installer's metadata file (files first,
 * then directories). It then deletes the installation folder, some per-user files and folders, and
 * the parent folder if that folder was empty and is named after the company. Paths that refuse
 * deletion are collected in defferedDeletions. Pressing Close then drops a bundled helper class
 * into the temp directory, launches it in a new JVM with that list, and exits. A failure shows an
 * error dialog and moves back one page; success updates the headers and enables Close.
 */
package com.alvavia.lib.installer;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class UninstallFinishPanel extends SetupPanel {

    /**
     * Name of the helper class resource at the classpath root; it is written to the temp directory
     * as that name plus .class and run by that name.
     */
    protected static final String UINSTALL_HELPER_CLASS = "UninstallHelper";

    protected JTextArea lblProgress;
    protected JProgressBar progressBar;

    /**
     * Set by the uninstall thread on failure and read on the event thread after the animation
     * ends; null means success.
     */
    protected String errorMsg;
    /**
     * Paths that File.delete refused, each prefixed with '|', for example "|/x/a|/x". The whole
     * string is passed to the helper as one argument.
     */
    protected StringBuilder defferedDeletions = new StringBuilder();
	
	protected Thread progressThread;
	/**
	 * Volatile because the uninstall thread writes it and the animation thread reads it.
	 */
	protected volatile boolean uinstallFinished;

    public UninstallFinishPanel() {
        // hasNextButton always returns true below, so the Close button exists even though this is
        // the last panel.
        nextButtonName = "Close";
    }

    /**
     * The status text sits on row 0 with a 3-pixel bottom gap, replacing the default 10. The
     * progress bar on row 1 gets weighty 1, which keeps both at the top. The bar runs from 0 to
     * 100 and starts at 10.
     */
    public JPanel createContentPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        lblProgress = createLabel("Uninstalling...");
        GridBagConstraints c1 = createLabelConstraint(false, 0);
        c1.insets.bottom = 3;
        panel.add(lblProgress, c1);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridy = 1;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.weighty = 1;
        progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setValue(10);
        panel.add(progressBar, c2);
        return panel;
    }

    public void onInitMessages() {
        majroHeaderText = "Uninstalling";
        minorHeaderText = "Please wait while " + getAppTitle() + " is being uninstalled.";
    }

    /**
     * Resets the state for a fresh run and disables all buttons while files are removed. This
     * assumes the panel is not the first one, since btnPrev exists only otherwise.
     */
    public void onBeforePanelShown() {
        onInitMessages();
        errorMsg = null;
        progressBar.setValue(10);
        btnCancel.setEnabled(false);
        btnNext.setEnabled(false);
        btnPrev.setEnabled(false);
    }

    public boolean hasNextButton() {
        return true;
    }

    /**
     * Interrupts are swallowed, so an interrupt that arrives during a step delay only shortens
     * that step.
     */
    protected void sleep(long delay) {
        try {
            Thread.sleep(delay);
        } catch (Throwable e) {
        }
    }

    /**
     * deletes the file, or the folder with its entire content
     * 
     * @param file
     */
    protected void deleteFilesRecursively(File file) {
        // Children are deleted before their directory so that the directory is empty when its own
        // delete is attempted.
        if (file.isDirectory()) {
            // delete the entire content
            File[] lst = file.listFiles();
            for (File childFile : lst) {
                String name = childFile.getName();
                if (childFile.isDirectory() && name.equals(".") || name.equals("..")) {
                    continue;
                }
                deleteFilesRecursively(childFile);
            }
        }
        doDeleteFile(file);

    }

    /**
     * A failed delete does not throw; the path is queued for the helper process instead.
     */
    protected void doDeleteFile(File file) {
        if (!file.delete()) {
            defferedDeletions.append("|" + file.getAbsolutePath());
            dbg("added " + file.getAbsolutePath() + " to deffered deletions " + defferedDeletions.toString());
        } else {
            dbg("deleted file " + file.getAbsolutePath() + " OK");
        }

    }

    /**
     * Both hooks run on the uninstall thread, not on the Swing event thread.
     */
    public void onBeforeUninstallation() {

    }

    public void onAfterUnintallation() {

    }

    protected void runUninstallation() {
        try {
            dbg("1");
            onBeforeUninstallation();
            dbg("1");
            // iterates over all the entries from the metadata file and deletes the files
            File instData = new File(installer.getInstallationFolder(), installer.getInstallMetaDataFileName());
            dbg("3");
            if (instData.exists()) {
                String data = Installer.readFileToString(instData);
                StringTokenizer tk = new StringTokenizer(data, "|");
                List<File> dirs = new ArrayList<File>();
                while (tk.hasMoreTokens()) {
                    String name = tk.nextToken();
                    if (name.trim().length() == 0) {
                        continue;
                    }
                    File file = new File(name);
                    // Directories are collected and removed only after all listed files are gone,
                    // so they may be empty by then. Each gets a single delete, so a directory that
                    // still has content is deferred.
                    if (file.isDirectory()) {
                        dirs.add(file);
                    } else {
                        doDeleteFile(new File(name));
                    }
                }
                // remove dirs
                for (File dir : dirs) {
                    doDeleteFile(dir);
                }
            }
            dbg("4");
            // trying to delete the installation at all
            File instFolder = installer.getInstallationFolder();
            // When the folder is already gone, the method finishes early, skipping the per-user
            // cleanup and onAfterUnintallation.
            if (!instFolder.exists()) {
                // release the progress animation, which waits for the end
                uinstallFinished = true;
                progressThread.interrupt();
                return;
            }
            dbg("5");
            File parent = instFolder.getParentFile();
            deleteFilesRecursively(installer.getInstallationFolder());
            // The parent is listed after the installation folder is removed, to judge whether it
            // is now empty.
            File[] lst = parent.listFiles();
            dbg("removing user settings");
            // Per-user data under the user home directory: two files, plus the lib, map tile and
            // log folders.
            if (installer.getUserHomeDir().exists()) {
                File infoFile = new File(installer.getUserHomeDir(".AirControl2"), "instinfo");
                dbg("removing " + infoFile.getAbsolutePath());
                if (infoFile.exists()) {
                    doDeleteFile(infoFile);
                }
                // remove the user settings
                File settingsFile = new File(installer.getUserHomeDir(".AirControl2"), "ac_client_settings");
                dbg("removing " + settingsFile.getAbsolutePath());
                if (settingsFile.exists()) {
                    doDeleteFile(settingsFile);
                }
                // removing libs
                File libDir = installer.getUserHomeDir(".AirControl2/lib");
                dbg("removing " + libDir.getAbsolutePath() + " contents");
                if (libDir.exists()) {
                    deleteFilesRecursively(libDir);
                }
                // removing tiles
                File tilesDir = installer.getUserHomeDir(".AirControl2/maptiles/");
                dbg("removing " + tilesDir.getAbsolutePath() + " contents");
                if (tilesDir.exists()) {
                    deleteFilesRecursively(tilesDir);
                }
                // removing logs
                File logsDir = installer.getUserHomeDir(".AirControl2/logs");
                dbg("removing " + logsDir.getAbsolutePath() + " contents");
                if (logsDir.exists()) {
                    deleteFilesRecursively(logsDir);
                }
            }
            dbg("6");
            // The parent is removed only when its listing is empty or null and its name matches
            // the installer's company name.
            if ((lst == null || (lst.length == 0)) && parent.getName().equals(installer.getCompanyName())) {
                doDeleteFile(parent);
            }
            dbg("7");
            onAfterUnintallation();
            dbg("8");
            uinstallFinished=true;
            progressThread.interrupt();
        } catch (Throwable e) {
            e.printStackTrace();
            dbg("got ex " + e);
            errorMsg = "Installation failed!\n Error: " + e.getMessage() + "";
            uinstallFinished=true;
            progressThread.interrupt();
        }
    }

    /**
     * Steps the bar from 20 to 100 in 5s with a 60 ms pause each, 17 steps taking about one
     * second. At 100 it sleeps up to an hour unless the uninstall has finished, relying on the
     * uninstall thread's interrupt to wake it.
     */
    protected void runProgressAnimation() {
        int inc = 5;
        int delay = 60;
        for (int pcnt = 20; pcnt <= 100; pcnt += inc) {
            sleep(delay);
            if(pcnt==100){
            	// wait while the uninstaller finished
            	try{
                    if(!uinstallFinished){
                    	Thread.sleep(3600000L);
                    }
            	}catch (Throwable e) {
            		dbg("received singal");
				}            	
            }
            // Copied into a final local so the event-thread runnable sees this step's value.
            final int currPcnt = pcnt;
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    progressBar.setValue(currPcnt);
                }
            });
        }
        // Runs on the event thread once the bar reaches 100.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                if (errorMsg != null) {
                    JOptionPane pane = new JOptionPane(errorMsg, JOptionPane.ERROR_MESSAGE);
                    Object[] options = new String[] { "OK" };
                    pane.setOptions(options);
                    // createDialog builds a modal dialog, so activatePrevious runs only after the
                    // user dismisses it.
                    JDialog dialog = pane.createDialog(new JFrame(), "Error");
                    dialog.setVisible(true);
                    // go back so the user can try again
                    installer.activatePrevious();
                } else {
                    finishUninstallation();
                }
            }
        });
    }

    /**
     * called when the uninstallation is successfully finished
     */
    protected void finishUninstallation() {
        // Runs on the event thread and needs the header labels, so this panel must not be a wizard
        // page.
        dbg("10");
        lblMajorHeader.setText("Uninstallation Complete");
        lblMinorHeader.setText(getAppTitle() + " has been successfully removed from this computer.");
        lblProgress.setText("Completed");
        btnNext.setEnabled(true);
        dbg("11");
    }

    /**
     * Queued paths are handled by extracting the helper class bytes, writing them to the temp
     * directory, and starting java (javaw on Windows, which has no console). The temp directory
     * serves as classpath and working directory. Any failure is only logged, the child process is
     * not waited for, and the application exits either way.
     */
    public void onNextButtonPressed() {
        // start uninstalling helper, if needed
        if (defferedDeletions.length() != 0) {
            InputStream is = UninstallFinishPanel.class.getResourceAsStream("/" + UINSTALL_HELPER_CLASS + ".class");
            byte[] helper = Installer.readStreamFully(is, 10 * 1024);
            // drop the helper file to temporary location
            dbg("deferred deletions: " + defferedDeletions);
            try {
                File tempDir = Installer.getTemporaryDir();
                FileOutputStream os = new FileOutputStream(new File(tempDir, UINSTALL_HELPER_CLASS + ".class"));
                os.write(helper);
                os.flush();
                os.close();
                Runtime.getRuntime().exec(new String[] { Installer.isWindows() ? "javaw" : "java", "-cp", tempDir.getAbsolutePath(), UINSTALL_HELPER_CLASS, defferedDeletions.toString() }, null, tempDir);
            } catch (Throwable e) {
                dbg("got ex " + e);
                e.printStackTrace();
            }
        }
        // closing the application
        System.exit(0);
    }

    /**
     * progressThread is assigned and started before the uninstall thread exists, because
     * runUninstallation interrupts it. Each showing starts a new pair of threads.
     */
    public void onPanelShown() {
        // execute the uninstallation
        progressThread = new Thread(new Runnable() {

            public void run() {
                runProgressAnimation();
            }
        });
        progressThread.start();
        new Thread(new Runnable() {

            public void run() {
                dbg("0");
                runUninstallation();
            }
        }).start();
    }
}
