/*
 * Builds the first uninstall page. It sets the header texts, relabels the next button as Uninstall
 * with Alt+U, and shows a read-only field holding the installation folder's absolute path. The
 * wizard advances only after a probe finds the application not running. The probe tries to delete
 * lib\jogl-all.jar under the installation folder, so a passing check has already removed that jar.
 * Cancel ends the JVM at once.
 */
package com.alvavia.lib.installer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UninstallStartPanel extends SetupPanel {
	public UninstallStartPanel() {
		
	}

	public void onInitMessages()
	{
		majroHeaderText = "Uninstall " + getAppTitle();
		minorHeaderText = "Remove " + getAppTitle() + " from your computer.";
		nextButtonName = "Uninstall";
	}

	protected void setupNextButtonMnemonic()
	{
		btnNext.setMnemonic(KeyEvent.VK_U);
	}
	
	public void onBeforePanelShown()
	{
		super.onBeforePanelShown();
	}

	public JPanel createContentPanel()
	{
		JPanel ufolderPanel = new JPanel();
		ufolderPanel.setLayout(new GridBagLayout());		
		GridBagConstraints gbc = createLabelConstraint(false, 0);
		// Spans both columns of row 0 so the explanation sits above the label and field pair, and
		// the 40-pixel bottom inset separates it from row 1.
		gbc.gridwidth = 2;
		gbc.gridy = 0;
		gbc.insets.bottom = 40;
		Component lab = createLabel(getAppTitle() + 
				" will be uninstalled from the following folder. Click Uninstall to start the uninstallation.");
		ufolderPanel.add(lab, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		Component fromLabel = createLabel("Uninstalling from:");
		ufolderPanel.add(fromLabel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridy = 1;
		// Only the text field takes spare width and height, so it stretches across the row while
		// the label keeps its preferred size; both stay pinned to the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		JTextField tfFolder = new JTextField();
		tfFolder.setText(installer.getInstallationFolder().getAbsolutePath());
		tfFolder.setEditable(false);
		ufolderPanel.add(tfFolder, gbc);
		
		return ufolderPanel;
	}

	@Override
	public void onCancelButtonPressed() {
		System.exit(0);
	}

	@Override
	public void onPanelShown() {
		super.onPanelShown();
	}

	/**
	 * Returns true when the jar is absent or was deleted, and false after a warning when deletion
	 * fails. The backslash path resolves to the lib subfolder on Windows.
	 */
	public boolean checkApplicationIsStillRunning() {
		installer.getInstallationFolder();
		// a jar that is still in use by the running application cannot be deleted
		String fn = "lib\\jogl-all.jar";
		File jarFile = new File(installer.getInstallationFolder(), fn);
		if (jarFile.exists())
			if (!jarFile.delete()) {
				installer.showWarning("airControl 2 application is already running. Please, exit it first");
				return false;
			}
		return true;
	}
	
	@Override
	public void onNextButtonPressed() {		
		// check application is not still running. If so - ask user to close it.
		if (!checkApplicationIsStillRunning()) {
			// Returning without calling super keeps the user on this page until the application is
			// closed.
			return;
		}
		super.onNextButtonPressed();
	}
}
