/*
 * Builds and runs a setup wizard from panels that are shown in the order they are added. The
 * constructor first prepares the Installer through SetupUtil and then looks for a previous
 * install. If one is found, only an install-type panel is added. Otherwise it adds the license,
 * folder selection, server options, file copy and finish panels. On a first install, leaving the
 * folder panel stops the Windows service and then checks whether the application is still running.
 */
package com.alvavia.ac.ui.installer;

import com.alvavia.ac.ui.setupcommons.AirCopyFilesPanel;
import com.alvavia.ac.ui.setupcommons.AirFinishPanel;
import com.alvavia.ac.ui.setupcommons.SetupUtil;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.panels.FolderSelectionPanel;
import com.alvavia.lib.installer.panels.InstallTypePanel;
import com.alvavia.lib.installer.panels.LicensePanel;
import com.alvavia.lib.installer.panels.WelcomePanel;

import java.io.File;
import java.util.Properties;

public class AirInstaller {
    private static final String EULA_RESOURCE_NAME = "/com/alvavia/ac/ui/installer/AC_EULA.txt";

    /**
     * Overrides the folder lookup: when the "instinfo" properties file under the user-home
     * directory has an "installationDirectory" key, that path becomes installationFolder;
     * otherwise the superclass default is used.
     */
    private Installer inst = new Installer(){
        public void initInstallationFolder() {

            File infoFile = new File(getUserHomeDir(".AirControl2"), "instinfo");

            if(infoFile.exists()) {
                Properties props = loadPropertiesFromFile(infoFile);
                if(props.containsKey("installationDirectory")) {
                    installationFolder = new File(props.getProperty("installationDirectory"));
                    return;
                }
            }

            super.initInstallationFolder();
        }
    };

    private boolean detectExistingInstallation() {
        // This must run first, so that getInstallationFolder returns the saved path rather than an
        // uninitialised value.
        inst.initInstallationFolder();
        if(Installer.isMac()){
            if (isNotEmptyDir( inst.getInstallationFolder()))
                return true;
        }
        else {
            if (isNotEmptyDir(inst.getInstallationFolder()))
                return true;
        }

        return false;
    }

    /**
     * An existing installation is detected only when the folder holds at least one subdirectory; a
     * missing folder, or one that holds only plain files, gives false.
     */
    private boolean isNotEmptyDir(File dir) {
        if (dir.exists() == false)
            return false;

        for(File fl : dir.listFiles()) {
            if (fl.isDirectory())
                return true;
        }

        return false;
    }

    public AirInstaller(){
        SetupUtil.initInstallerOrUninstaller(inst);
        WelcomePanel initPanel = new WelcomePanel();

        // Existing Installation
        if(detectExistingInstallation()) {
            // display panel asking if it's upgrade or repair
            InstallTypePanel typePanel = new InstallTypePanel(this);
            inst.addPanel(typePanel);
        }
        else { // First installation
            // no previous installation found. Prepare full installation from archive
            addLicensePanel();

            // The cleanup step runs only after the parent has accepted the chosen path, and a
            // false from either step is returned unchanged.
            FolderSelectionPanel fp = new FolderSelectionPanel(){
                public boolean applySetupActions(){
                    if(!super.applySetupActions()) //parent method validates selected path
                        return false;
                    //we are here only if folder is valid
                    return stopServiceAndRemovePreviousFiles();
                }
            };

            // The client-only choice made here is what OptionsPanel.isPanelApplicable reads, so
            // hiding it on Mac also depends on that panel's own Mac check.
            fp.setShowShortcutsSelection(!Installer.isMac());
            fp.setShowClientOnlyCheck(!Installer.isMac());
            inst.addPanel(fp);

            OptionsPanel op = new OptionsPanel();
            inst.addPanel(op);

            addCopyAndFinishPanels();
        }
        inst.run();
    }

    /**
     * Deleting the jar works as a lock test: if the jar exists and cannot be deleted, the
     * application is taken to be running, a warning is shown and the result is false. Note that a
     * successful check removes the file.
     */
    public boolean checkApplicationIsStillRunning() {
        File lockFile = new File(inst.getInstallationFolder(), "lib\\ac.jar");
        if(lockFile.exists()) {
            if(!lockFile.delete()) {
                inst.showWarning("airControl 2 application is already running. Please, exit it first");
                return false;
            }
        }
        return true;
    }

    // @ret false if failed
    private boolean stopServiceAndRemovePreviousFiles() {
        try {
            // On Windows, "net stop" is run and waited for, and the time it took is logged in
            // milliseconds.
            if (Installer.isWindows()) {
                long startTm = System.currentTimeMillis();
                // can take long
                dbg("stopping server service...");
                Installer.executeAndWait(new File("."),"net","stop","UbiquitiAirControl2Server");
                dbg("took "+ (System.currentTimeMillis()-startTm)+" to stop server service");
            }
            if(!checkApplicationIsStillRunning())
                return false;
        }
        catch(Throwable e) {
            e.printStackTrace();
            dbg("got ex "+e);
        }
        return true;
    }


    public void addLicensePanel() {
        LicensePanel lic = new LicensePanel();
        // The license text is read from a classpath resource that is packaged next to this class.
        lic.setLicenseText(Installer.readStreamToString(AirInstaller.class.getResourceAsStream(EULA_RESOURCE_NAME)));
        inst.addPanel(lic);
    }

    public void addCopyAndFinishPanels() {
        AirCopyFilesPanel cf = new AirCopyFilesPanel();

        // Gives the name of the archive that the copy panel installs from.
        cf.setPackResName("pack01.zip");

        inst.addPanel(cf);
        AirFinishPanel finp = new AirFinishPanel();
        // On Mac both the server and client executable names are set, with the working directory
        // inside the bundle; on other systems only the client batch file name is set.
        if(Installer.isMac()) {
            inst.setServerExecutableName("aircontrol2-server");
            inst.setClientExecutableName("aircontrol2");
            inst.setWorkingDir("Contents/MacOS");
        }
        else {
            inst.setClientExecutableName("run_client.bat");
        }
        inst.addPanel(finp);
    }

    public static void main(String [] args) {
        new AirInstaller();
    }

    public static void dbg(String msg)
    {
        System.out.println(msg);
    }

}
