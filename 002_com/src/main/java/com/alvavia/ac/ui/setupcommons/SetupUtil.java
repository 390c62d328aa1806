/*
 * Holds the names shared by the setup panels: service name, instinfo file and key, and user-home
 * folder. It also applies common titles, artwork paths and the metadata file name to an installer
 * or uninstaller.
 */
package com.alvavia.ac.ui.setupcommons;

import com.alvavia.lib.installer.Installer;

/**
 * Utility constants for the AC Setup.
 */
public class SetupUtil {
    public static final String SERVICE_NAME = "UbiquitiAirControl2Server";
    public static final String INSTINFO_FILE_NAME = "instinfo";
    public static final String INSTINFO_INST_DIR_PROP_NAME = "installationDirectory";
    public static final String AC_DIR_IN_USERS_HOME = ".AirControl2";

    public static void initInstallerOrUninstaller(final Installer inst) {
        inst.setAppTitle("Ubiquiti airControl 2");
        inst.setAppShortTitle("airControl2");
        inst.setCompanyName("Ubiquiti Networks");
        inst.setImgWizardSrc("artwork/installer_wizzard.png");
        inst.setImgHeaderSrc("artwork/installer_logo.png");
        // removePrevInstallFiles reads this file from the installation folder on the next Windows
        // install.
        inst.setInstallMetaDataFileName("instdata");
    }
}
