/*
 * License agreement page that shows the license text in a read-only, word-wrapped text area with a
 * scroll pane, between an instruction label and an acceptance label. setLicenseText must be called
 * before createContentPanel, because the text is copied into the text area only when it is built.
 * Focus goes to the text area, so Page Down scrolls the agreement as the top label says.
 */
package com.alvavia.lib.installer.panels;

import com.alvavia.lib.installer.SetupPanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicensePanel extends SetupPanel {

	protected String licenseText;
	protected JTextArea textArea;
	protected JScrollPane scroller;

	public LicensePanel() {
		isWizardPage = false;
		nextButtonName = "I Agree";
	}

	public void setLicenseText(String licenseText) {
		this.licenseText = licenseText;
	}

	@Override
	public void onInitMessages() {
		setMajroHeaderText("License Agreement");
		setMinorHeaderText("Please review the license terms before installing "
				+ getAppTitle() + ".");
	}

	@Override
	public void drawDynamicElements(Graphics g) {
	}

	@Override
	protected void setupNextButtonMnemonic() {
		// VK_A matches the "A" in the "I Agree" button label.
		btnNext.setMnemonic(KeyEvent.VK_A);
	}

	@Override
	public void setupFocusedButton() {
		super.setupFocusedButton();
		// Runs after the superclass sets button focus so that the text area ends up focused, and
		// textArea must already exist from createContentPanel.
		textArea.requestFocus();
	}

	@Override
	public JPanel createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		Component lbl1 = createLabel("Press Page Down to see rest of the agreement.");
		content.add(lbl1, createLabelConstraint(false, 0));

		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.BOTH;
		c2.gridy = 1;
		// Only this row has weight, so the scroll pane takes all spare space in both directions.
		c2.weighty = 1.0;
		c2.weightx = 1.0;
		c2.insets = new Insets(0, 0, 0, 0);
		c2.ipadx = 0;
		c2.ipady = 0;

		textArea = new JTextArea(licenseText);
		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setAutoscrolls(true);

		textArea.setLineWrap(true);
		// Uses the label's font so the license matches the surrounding text.
		textArea.setFont(lbl1.getFont());
		scroller = new JScrollPane(textArea);
		content.add(scroller, c2);

		// The closing label goes in row 2, below the text area, with a 10-pixel bottom gap.
		GridBagConstraints c3 = createLabelConstraint(true, 2);
		c3.insets.bottom = 10;
		content.add(createLabel("If you accept the terms of the agreement, click I Agree to continue. You must accept the agreement to install "
				+ installer.getAppTitle() + "."), c3);

		return content;
	}

	public void scrollLicenseText(boolean pageUp) {
		dbg("num rows " + textArea.getRows());

		textArea.getCaretPosition();
	}

	@Override
	public void loadImages() {
	}

}
