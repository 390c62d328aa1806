/*
 * Builds the setup page where the user picks the installation folder and, optionally, shortcut and
 * client-only options, then passes those choices on. createContentPanel builds the widgets, and
 * the Browse button's listener calls onChooseInstallFolder, which fills the text field.
 * applySetupActions checks the field and stores it on the installer as a File. onNextButtonPressed
 * copies the checkbox states into CopyFilesPanel before delegating to the superclass.
 * showShortcutsSelection and showClientOnlyCheck are read only while the content is built, so they
 * must be set before createContentPanel runs.
 */
package com.alvavia.lib.installer.panels;

import com.alvavia.lib.installer.SetupPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FolderSelectionPanel extends SetupPanel {

	protected javax.swing.JButton btnChoose;
	protected javax.swing.JTextField txtFolder;
	protected javax.swing.JCheckBox	 chkMenuShortcut;
	protected javax.swing.JCheckBox	 chkDesktopShortcut;
	protected javax.swing.JCheckBox	 chkClientOnly;

	protected boolean showShortcutsSelection;
	protected boolean showClientOnlyCheck;
	
	public FolderSelectionPanel() {
		isWizardPage = false; 
		nextButtonName = installer.isMac() ? "Install" : "Next";
	}
	

	/**
	 * Returns false when the checkbox was never built, that is, when showShortcutsSelection was
	 * false at build time, so shortcuts default to off.
	 */
	public boolean isCreateMenuShortcutSelected() {
		return chkMenuShortcut!=null && chkMenuShortcut.isSelected();
	}
	public boolean isCreateDesktopShortcutSelected() {
		return chkDesktopShortcut!=null && chkDesktopShortcut.isSelected();
	}
	/**
	 * Follows the same null rule as the shortcut queries; the debug lines only record whether the
	 * box exists and its state.
	 */
	public boolean isClientOnlySelected(){
		dbg("chkClientOnly  = " + chkClientOnly );
		if(chkClientOnly != null){
			dbg("chkClientOnly.isSelected() = " + chkClientOnly.isSelected() );
		} else {
			dbg("chkClientOnly is not initialized");
		}
		
		
		return chkClientOnly!=null && chkClientOnly.isSelected();
	}

	/**
	 * Rejects only an empty field: whitespace or a path that does not exist passes and is wrapped
	 * in a File unchanged.
	 */
	@Override
	public boolean applySetupActions() {
		if (txtFolder.getText().isEmpty()) {
			installer.showWarning("Please, specify Destination Folder");
			return false;
		}
		installer.setInstallationFolder(new File(txtFolder.getText()));
		return true;
	}

	@Override
	protected void setupNextButtonMnemonic() { 
		// VK_I matches the initial of the "Install" label used on Mac.
		btnNext.setMnemonic(KeyEvent.VK_I);
	}

	@Override
	public void onInitMessages() {
		setMajroHeaderText("Choose Install Location");
		setMinorHeaderText("Choose the folder in which to install "
				+ installer.getAppTitle() + ".");
	}

	@Override
	public JPanel createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		// The intro label sits in row 0; with shortcuts shown, its weighty of 1 takes the spare
		// height so the rows below stay packed under it.
		GridBagConstraints c1 = createLabelConstraint(false, 0);
		c1.weighty = 1.0;
		c1.anchor = GridBagConstraints.NORTHWEST;
		if(!showShortcutsSelection)
			c1.weighty = 0.0;

		content.add(
						createLabel("Setup will install "
								+ installer.getAppTitle()
								+ " in the following folder. To install in a different folder, click Browse and select another folder. Click Next to continue."),
						c1);

		JPanel cp = new JPanel();
		cp.setLayout(new java.awt.GridBagLayout());
		cp.setBorder(new TitledBorder("Destination Folder"));

		int vmargin = 8;
		int hmargin = 8;

		// Prefilled with the installer's current folder, so getInstallationFolder must already be
		// non-null when the content is built.
		txtFolder = new JTextField(installer.getInstallationFolder()
				.getAbsolutePath());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.weightx = 1.0;
		// Right inset is 0 because the Browse button's own left inset supplies the gap between the
		// two.
		c2.insets = new Insets(vmargin, hmargin, vmargin, 0);
		cp.add(txtFolder, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		c3.insets = new Insets(vmargin, hmargin, vmargin, hmargin);
		// This is a local variable, so the protected btnChoose field is not assigned by this
		// method.
		JButton btnChoose = new JButton("Browse...");
		btnChoose.setMnemonic(KeyEvent.VK_R);
		cp.add(btnChoose, c3);

		GridBagConstraints c4 = createLabelConstraint(true, 1);
		// Without shortcut rows, the folder group takes the vertical weight and is centred and
		// stretched horizontally instead of the label.
		if(!showShortcutsSelection){
			c4.weighty = 1.0;
			c4.anchor = GridBagConstraints.CENTER;
			c4.fill = GridBagConstraints.HORIZONTAL;
			c1.weighty=0;
		}
		content.add(cp, c4);

		btnChoose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onChooseInstallFolder();
			}
		});

		// Rows 0 and 1 hold the label and the folder group, and the optional checkboxes follow one
		// after another. For example, the client-only box lands in row 2 when shortcuts are hidden
		// and in row 4 when they are shown.
		int row = 2;

		// shortcuts
		if (showShortcutsSelection) {
			chkMenuShortcut = new JCheckBox("Create Applications-Menu shortcut");
			// Both shortcuts start checked, while the client-only option below starts unchecked.
			chkMenuShortcut.setSelected(true);
			content.add(chkMenuShortcut, createLabelConstraint(true, row++));

			chkDesktopShortcut = new JCheckBox("Create Desktop shortcut");
			chkDesktopShortcut.setSelected(true);
			content.add(chkDesktopShortcut,
					createLabelConstraint(false, row++));
		}

		

		// installation variant
		if (showClientOnlyCheck) {
			chkClientOnly = new JCheckBox("Do not install server, only the client");
			chkClientOnly.setSelected(false);
			content.add(chkClientOnly,
					createLabelConstraint(false, row++));
		}
		

		return content;
	}

	public void onChooseInstallFolder() {

		dbg(".....");

		// The chooser opens at the installer's stored folder, not at whatever is typed in the
		// field; cancelling leaves the field unchanged.
		JFileChooser chooser = new javax.swing.JFileChooser();
		chooser.setCurrentDirectory(installer.getInstallationFolder());
		chooser.setDialogTitle("Choose estination Folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int ret = chooser.showDialog(installer.getFrame(), "OK");

		if (ret == JFileChooser.APPROVE_OPTION) {
			txtFolder.setText(chooser.getSelectedFile().getAbsolutePath());
		}

		// Focus returns to Next whether or not a folder was chosen.
		btnNext.requestFocus();
	}
	
	@Override
	public void onNextButtonPressed() {
		// When no CopyFilesPanel is registered, nothing is passed on. Checkboxes that were never
		// built pass false.
		CopyFilesPanel cfPanel = (CopyFilesPanel) installer.getPanelByClass(CopyFilesPanel.class);
		if(cfPanel!=null){
			cfPanel.setOnDesktop(isCreateDesktopShortcutSelected());
			cfPanel.setInMenu(isCreateMenuShortcutSelected());
			cfPanel.setClientOnly(isClientOnlySelected());
		}
		super.onNextButtonPressed();
	}

	public boolean isShowShortcutsSelection() {
		return showShortcutsSelection;
	}


	/**
	 * Takes effect only if called before createContentPanel builds the page.
	 */
	public void setShowShortcutsSelection(boolean showShortcutsSelection) {
		this.showShortcutsSelection = showShortcutsSelection;
	}


	public JCheckBox getChkClientOnly() {
		return chkClientOnly;
	}


	/**
	 * Replaces the box that isClientOnlySelected reads, so a box supplied here decides the
	 * client-only result.
	 */
	public void setChkClientOnly(JCheckBox chkClientOnly) {
		this.chkClientOnly = chkClientOnly;
	}


	public boolean isShowClientOnlyCheck() {
		return showClientOnlyCheck;
	}


	public void setShowClientOnlyCheck(boolean showClientOnlyCheck) {
		this.showClientOnlyCheck = showClientOnlyCheck;
	}
	
}
