/*
 * Setup page shown when an existing installation is found, with Next labelled Update and Prev
 * labelled Uninstall. For an update, it first decides once whether this is client-only by trying
 * to stop a Windows service. It then checks that the application is not running and, for full
 * installs, reads a version tag from the existing data file. After that it appends the license,
 * copy and finish panels and configures the copy panel. For an uninstall, it asks for
 * confirmation, makes the same client-only and running checks, then appends the uninstall finish
 * panel and advances. The clientOnly field is null until it is first computed, and
 * uninstallConfirmed keeps a Yes answer across presses.
 */
package com.alvavia.lib.installer.panels;

import com.alvavia.ac.ui.installer.AirInstaller;
import com.alvavia.ac.ui.setupcommons.AirCopyFilesPanel;
import com.alvavia.ac.ui.setupcommons.FinishAirUninstalPanel;
import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.SetupPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InstallTypePanel extends SetupPanel {

	/**
	 * The version tag starts 0x15 (21) bytes into the data file and is read as 8 bytes.
	 */
	private static final int DB_VERSION_FIELD_OFFSET = 0x15;
	
	AirInstaller airInst;
	

	/**
	 * Compared for exact equality against the 8 bytes read, so each entry must be exactly 8
	 * characters, as "[V0.016]" is.
	 */
	private String[] compatibleDbVersions = {
		"[V0.016]",
		"[V0.017]"
	};
	
	private Boolean clientOnly;
	private boolean uninstallConfirmed;
	
	public InstallTypePanel(AirInstaller airInst) {
		isWizardPage = false; 
		nextButtonName = "Update";
		prevButtonName = "Uninstall";
		this.airInst = airInst;
	}

	@Override
	public void onInitMessages() {
		setMajroHeaderText("Installation Options");
		setMinorHeaderText(""+getAppTitle()+".");
	}
	

	@Override
	public boolean hasPrevButton() {
		return true;
	}
	 
	@Override
	public boolean hasNextButton() {
		return true;
	}
	
	@Override
	public JPanel createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		GridBagConstraints c1 = createLabelConstraint(false, 0);
		c1.weighty = 1.0;
		c1.anchor = GridBagConstraints.NORTHWEST;

		Component lbl1 = createLabel(
				"An existing installation of " + installer.getAppTitle() + " "
				+ "is found"
				);
		content.add(lbl1, c1);

		return content;
	}
	

	/**
	 * On Mac it returns true with no side effect. Elsewhere it runs "net stop", which actually
	 * stops the service. An exit code of 0 means the service was stopped, giving false. Any
	 * non-zero code or an exception gives true, which callers treat as client-only.
	 */
	public boolean isServerNotRunning() {
		if (installer.isMac())
			return true;
		try {
			dbg("stopping service ...");
			int result = Installer.executeAndWait(new File("."), "net", "stop", "UbiquitiAirControl2Server");
			dbg("stopping service returned " + result);
			
			return (result != 0);	
		} catch (Throwable e) {
			e.printStackTrace();
			dbg("got ex " + e);
			return true;
		}
	}
	
	/**
	 * checks AC2 data version in the existing installation
	 * if data is not compatible with the new version to be installed returns false
	 * and shows an error message
	 */
	public boolean checkCanUpdate(){

		// A missing file leaves compatible false, so the update is refused.
		File dbFile = new File(installer.getInstallationFolder(), "lib/db/ac_nodes.dat");
		boolean compatible = false;
		if(dbFile.exists()){
			try{
				RandomAccessFile ra = new RandomAccessFile(dbFile,"r");
				ra.seek(DB_VERSION_FIELD_OFFSET);
				byte[] buf = new byte[8];
				// A short read, from a file shorter than 29 bytes, also leaves compatible false.
				// The bytes are decoded with the platform default charset.
				if(ra.read(buf)==buf.length){
					String ver = new String(buf);
					for(String comp : compatibleDbVersions){
						if(comp.equals(ver)){
							compatible = true;
							break;
						}
					}
				}
			} catch(Throwable e){
				dbg("got ex " + e);
				e.printStackTrace();
			}
		}
		

		// The modal dialog blocks until it is closed and the method returns false whichever way it
		// is dismissed.
		if(!compatible){
			JOptionPane pane = new JOptionPane(
					"Data of the existing installation cannot be migrated to the newer version, "
					+ installer.getAppTitle() + " update is not possible", JOptionPane.WARNING_MESSAGE);
			Object[] options = new String[]{"Close"};
			pane.setOptions(options);
			JDialog dialog = pane.createDialog(new JFrame(), getAppTitle() + " Setup");
			dialog.setVisible(true);			

		    return false;
		}
		
		
		return true;
	}
	
	@Override
	public void onNextButtonPressed() {
		// Computed on the first press only, so the service stop is attempted at most once per
		// panel instance.
		if(clientOnly==null){
			clientOnly = isServerNotRunning();
		}
		
		dbg("clientOnly "+clientOnly);
		
		if(!airInst.checkApplicationIsStillRunning())
			return;

		// Client-only updates skip the data-version check entirely.
		if(!clientOnly && !checkCanUpdate())
			return;
		
		airInst.addLicensePanel();
		airInst.addCopyAndFinishPanels();

		AirCopyFilesPanel cfPanel = (AirCopyFilesPanel)installer.getPanelByClass(AirCopyFilesPanel.class);
		
		if(cfPanel!=null){
			dbg("AirCopyFilesPanel found, clientOnly "+clientOnly);
			// Shortcuts are always enabled on this path; only clientOnly varies.
			cfPanel.setOnDesktop(true);
			cfPanel.setInMenu(true);
			cfPanel.setClientOnly(clientOnly);
		} else {
			dbg("AirCopyFilesPanel NOT FOUND");
		}
		
		super.onNextButtonPressed();
	}

	@Override
	public void onPrevButtonPressed() {
		dbg("Check uninstall choices");

		JOptionPane pane = null;
		Object[] options = null;
		
		// Once Yes has been chosen, later presses skip the dialog.
		if(!uninstallConfirmed){
			pane = new JOptionPane("Are you sure you want to uninstall " +
					getAppTitle(), JOptionPane.WARNING_MESSAGE);
			
			options = new String[]{"Yes", "No"};
			
			pane.setOptions(options );
			JDialog dialog = pane.createDialog(new JFrame(), getAppTitle() + " Setup");
			dialog.setVisible(true);			
		}
		
		// a dialog closed without a choice leaves a null value
		if(uninstallConfirmed || options[0].equals(pane.getValue())) {
			uninstallConfirmed = true;
			
			if(clientOnly==null){
				clientOnly = isServerNotRunning();
			}
			
			dbg("clientOnly "+clientOnly);
			
			if(!airInst.checkApplicationIsStillRunning())
				return;
			
			FinishAirUninstalPanel fp = new FinishAirUninstalPanel();
			installer.addPanel(fp);	
			// Reuses the superclass's forward navigation to move to the finish panel that was just
			// appended.
			super.onNextButtonPressed();

		} else {
			// No, or closing the dialog, resets the flag and returns focus to Update without
			// changing pages.
			uninstallConfirmed = false;
			btnNext.requestFocus();
			dbg("uninstall canceled");
			return;
		}
	}

}
