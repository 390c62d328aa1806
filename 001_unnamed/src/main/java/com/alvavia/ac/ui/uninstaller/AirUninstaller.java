package com.alvavia.ac.ui.uninstaller;

import java.io.File;

import com.alvavia.ac.ui.setupcommons.FinishAirUninstalPanel;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.UninstallStartPanel;

/**
 * ClassName: AirUninstaller 
 */
public class AirUninstaller 
{
	private Installer installer;
	
	/**
	 * Building this object runs the whole uninstall wizard, which is why main only constructs it.
	 * The folder to remove is the working directory as Installer reports it. The setup title is
	 * built from the app title, so setAppTitle must come first.
	 */
	public AirUninstaller()
	{
        // Locate the current directory
        File currentDir = Installer.getWorkingDirectory();

        // Create our application window
        installer = new Installer();

        // Set the default installation path
        installer.setInstallationFolder(currentDir);

        // Set the product name
        installer.setAppTitle("Acmecorp airControl 2");
        installer.setAppShortTitle("airControl2");       
        installer.setCompanyName("Acmecorp Labs");

        // Set the installation window banner and splash image
        installer.setImgWizardSrc("artwork/installer_wizzard.png");
        installer.setImgHeaderSrc("artwork/installer_logo.png");

        // Set the data folder      
        installer.setInstallMetaDataFileName("instdata");

        // And work out the window title from this
        installer.setSetupTitle(installer.getAppTitle() + " Uninstall");

        // Add in the main pages
        UninstallStartPanel welcome = new UninstallStartPanel();
        // Panels appear in the order they are added: the start page, then the finish page.
        installer.addPanel(welcome);
        FinishAirUninstalPanel uninstall = new FinishAirUninstalPanel();
        installer.addPanel(uninstall);

        // Launch the window
        installer.run();
	}
	
	public static void main(String[] args)
	{
		new AirUninstaller();
	}
}
