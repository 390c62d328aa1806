/*
 * On Windows, before uninstallation, stops the service and then unregisters it with jsl or jsl64
 * from the working directory's lib folder.
 */
package com.alvavia.ac.ui.setupcommons;

import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.UninstallFinishPanel;

import java.io.File;

public class FinishAirUninstalPanel extends UninstallFinishPanel
{
    @Override
    public void onBeforeUninstallation() {
        try {
            if (Installer.isWindows()) {
                String jsl = installer.getWorkingDir() + File.separator + "lib" + File.separator + (Installer.is64bit() ? "jsl64.exe" : "jsl.exe");
                File workingDir = new File(installer.getWorkingDir(), "lib");
                // The service is stopped under its name first, then removed through the same
                // jsl.ini it was installed from.
                Installer.executeAndWait(workingDir, "net", "stop", SetupUtil.SERVICE_NAME);
                Installer.executeAndWait(workingDir, jsl, "-remove", "jsl.ini");
            }
        } catch (Throwable e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void onNextButtonPressed() {
        super.onNextButtonPressed();
    }
}
