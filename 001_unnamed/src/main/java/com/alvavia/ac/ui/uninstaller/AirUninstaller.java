package com.alvavia.ac.ui.uninstaller;

import java.io.File;

import unnamed.InstallerWindow;
import unnamed.UninstallAction;
import unnamed.UninstallWelcomePage;

/**
 * ClassName: AirUninstaller 
 */
public class AirUninstaller 
{
	private InstallerWindow installer;
	
	public AirUninstaller()
	{
        // Locate the current directory
        File currentDir = InstallerWindow.currentDirectory();

        // Create our application window
        installer = new InstallerWindow();

        // Set the default installation path
        installer.setInstallPath(currentDir);

        // Set the product name
        installer.setProductName("Acmecorp airControl 2");
        installer.setAppName("airControl2");       
        installer.setFolderName("Acmecorp Labs");

        // Set the installation window banner and splash image
        installer.setBannerPath("artwork/installer_wizzard.png");
        installer.setSplashPath("artwork/installer_logo.png");

        // Set the data folder      
        installer.setDataFolder("instdata");

        // And work out the window title from this
        installer.setTitle(installer.getProductName() + " Uninstall");

        // Add in the main pages
        UninstallWelcomePage welcome = new UninstallWelcomePage();
        installer.addPage(welcome);
        UninstallAction uninstall = new UninstallAction();
        installer.addPage(uninstall);

        // Launch the window
        installer.showInstaller();
	}
	
	public static void main(String[] args)
	{
		new AirUninstaller();
	}
}
