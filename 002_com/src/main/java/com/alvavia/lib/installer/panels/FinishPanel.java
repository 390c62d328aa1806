/*
 * Shows the final wizard page with completion texts and two checkboxes, both ticked by default,
 * for starting the application and showing release notes. applySetupActions opens the notes if
 * asked, then starts the server unless a folder panel chose client-only, then launches the client
 * if asked, and finally calls finishSetup. A failed start shows an error and ends the JVM without
 * finishing setup. onStartServer here only returns true.
 */
package com.alvavia.lib.installer.panels;

import com.alvavia.lib.installer.SetupPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FinishPanel extends SetupPanel
{
	protected String majorCompleteionMessage;
	protected String minorCompleteionMessage;
	protected String closeActionMessage;
	protected String startApplicationMessage;
	protected String showReadmeMessage;

	protected JCheckBox chkStartApplication;
	protected JCheckBox chkShowReadme;

	public FinishPanel()
	{
		isWizardPage = true;
	}

	public JPanel createContentPanel()
	{
		JPanel finPanel = new JPanel();
		finPanel.setLayout(new GridBagLayout());

		finPanel.setBackground(COL_WIZZ_BG);
		
		// Rows 0 to 4 stack the title, two messages and two checkboxes, each with gMargin side
		// insets, 3 less on the left for the title and checkboxes.
		final int gMargin = 15;

		Component c = createLabel(majorCompleteionMessage);
		c.setBackground(COL_WIZZ_BG);
		c.setFont(new Font("Verdana", Font.PLAIN, 19));
		GridBagConstraints gc = createLabelConstraint(false, 0);
		gc.insets = new Insets(10, gMargin - 3, 0, gMargin);
		finPanel.add(c, gc);
		
		gc = createLabelConstraint(false, 1);
		gc.insets = new Insets(15, gMargin, 0, gMargin);
		c = createLabel(minorCompleteionMessage);
		c.setBackground(COL_WIZZ_BG);
		finPanel.add(c, gc);

		gc = createLabelConstraint(false, 2);
		gc.insets = new Insets(8, gMargin, 0, gMargin);
		gc.anchor = GridBagConstraints.NORTHWEST;
		c = createLabel(closeActionMessage);
		c.setBackground(COL_WIZZ_BG);
		finPanel.add(c, gc);
		
		chkStartApplication = new JCheckBox();
		chkStartApplication.setText(startApplicationMessage);
		chkStartApplication.setBackground(COL_WIZZ_BG);
		gc = createLabelConstraint(false, 3);
		gc.insets = new Insets(25, gMargin - 3, 0, gMargin);
		finPanel.add(chkStartApplication, gc);
		chkStartApplication.setSelected(true);

		chkShowReadme = new JCheckBox();
		chkShowReadme.setText(showReadmeMessage);
		chkShowReadme.setBackground(COL_WIZZ_BG);
		gc = createLabelConstraint(false, 4);
		// weighty 1 on the last row takes all spare height, keeping the rows above packed at the
		// top.
		gc.weighty = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(8, gMargin - 3, 0, gMargin);
		finPanel.add(chkShowReadme, gc);
		chkShowReadme.setSelected(true);
		
		return finPanel;
	}

	public static boolean isWindows() {
		String osName = System.getProperty("os.name").toLowerCase();
		// os.name is lower-cased first, so names such as 'Windows 10' match here and 'Mac OS X'
		// matches in isMac.
		return osName.startsWith("windows");
	}

	public static boolean isMac() {
		String osName = System.getProperty("os.name").toLowerCase();
		return osName.startsWith("mac os x");
	}

	/**
	 * On Windows opens README.TXT from the working directory in Notepad; on a Mac opens the copy
	 * CopyFilesPanel wrote to /tmp. On other systems nothing happens, and failures are only
	 * printed.
	 */
	public void onShowReadme() {
		try {
			if (isWindows()) {
				String cmd = "notepad.exe \"" + installer.getWorkingDir() + "/README.TXT\"";
				Runtime.getRuntime().exec(cmd);
				 dbg("launching "+ cmd);				
			} else if (isMac()) {
				String cmd = "/usr/bin/open /tmp/AC2_README.TXT";
				Runtime.getRuntime().exec(cmd);			
				dbg("launching "+ cmd);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean onStartServer()
	{
		return true;
	}
	
	/**
	 * Starts the client with the working directory as its current directory and returns without
	 * waiting; returns false only when the process cannot be started.
	 */
	public boolean onStartClientApplication() {
		try {
			String execName = installer.getWorkingDir() + File.separator +
					installer.getClientExecutableName();
			String wrkDir = installer.getWorkingDir();
			
			dbg("launching "+ execName +" in "+ wrkDir + " exec name "+ execName);
			Runtime.getRuntime().exec(new String[] {execName}, null, new File(wrkDir));
			
			dbg("launched client application");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();		
			dbg("got ex "+ e);
			return false;
		}
	}

	@Override
	public boolean applySetupActions()
	{
		if (chkShowReadme.isSelected())
			onShowReadme();
		
		
		// With no FolderSelectionPanel registered, no server start is attempted.
		FolderSelectionPanel fspanel = (FolderSelectionPanel)installer.getPanelByClass(FolderSelectionPanel.class);
		if (fspanel != null && !fspanel.isClientOnlySelected()) {
			if (!onStartServer()) {
				JOptionPane.showMessageDialog(null, "airControl 2 server failed to start", "Critical Error", JOptionPane.INFORMATION_MESSAGE);
				// Exiting here skips the client launch and finishSetup.
				System.exit(0);
			}
		}
		
		if (chkStartApplication.isSelected()) {
			if (!onStartClientApplication()) {
				JOptionPane.showMessageDialog(null, "airControl 2 client application failed to start", "Critical Error", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
		}
		
		installer.finishSetup();
		return true;
	}

	public void createComponents()
	{
		// Defaults fill only messages still null, so values set before createComponents are kept;
		// the run and release-notes labels are always overwritten.
		if (majorCompleteionMessage == null)
			majorCompleteionMessage = "Completing the "+ getAppTitle()+" Setup Wizard";

		if (minorCompleteionMessage == null)
			minorCompleteionMessage = getAppTitle()+" has been installed on your computer.";

		if (closeActionMessage == null)
			closeActionMessage = "Click Finish to close this wizard.";

		startApplicationMessage = "Run " + getAppTitle();
		showReadmeMessage = "Show Release Notes";

		// Set before super.createComponents(); Cancel and Back are disabled only after that call
		// returns, so neither can be used on this last page.
		nextButtonName = "Finish";
		super.createComponents();
		btnCancel.setEnabled(false);
		btnPrev.setEnabled(false);
	}

	@Override
	public boolean hasNextButton()
	{
		return true;
	}

	@Override
	protected void setupNextButtonMnemonic()
	{
		btnNext.setMnemonic(KeyEvent.VK_F);
	}

}
