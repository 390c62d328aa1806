/*
 * Welcome page of the wizard: three labels stacked on the wizard background colour, showing a
 * large heading, an intro line and a prompt to continue. onInitMessages builds the texts from the
 * application title and must run before createContentPanel, which reads those fields.
 */
package com.alvavia.lib.installer.panels;

import com.alvavia.lib.installer.SetupPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class WelcomePanel extends SetupPanel {

	protected String majorWelcomeText;
	protected String minorWelcomeText;
	protected String nextActionText;

	public WelcomePanel() {
		isWizardPage = true;
	}

	@Override
	public void onInitMessages() {
		majorWelcomeText = "Welcome to The " + getAppTitle() + " Setup Wizard";
		minorWelcomeText = "This wizard will guide you through the installation of "
				+ getAppTitle() + ".";
		nextActionText = "Click Next to continue.";
	}

	@Override
	public JPanel createContentPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(COL_WIZZ_BG);
		panel.setLayout(new GridBagLayout());

		int margin = 15;

		// header
		Component lbl1 = createLabel(majorWelcomeText);
		lbl1.setBackground(COL_WIZZ_BG);
		lbl1.setFont(new Font("Verdana", Font.PLAIN, 19));

		GridBagConstraints c1 = createLabelConstraint(false, 0);
		// The heading's left inset is margin - 3 = 12 pixels, against 15 for the body lines.
		c1.insets = new Insets(10, margin - 3, 0, margin);
		panel.add(lbl1, c1);

		// text
		GridBagConstraints c2 = createLabelConstraint(false, 1);
		c2.insets = new Insets(15, margin, 0, margin);

		Component lbl2 = createLabel(minorWelcomeText);
		lbl2.setBackground(COL_WIZZ_BG);
		panel.add(lbl2, c2);

		GridBagConstraints c3 = createLabelConstraint(false, 2);
		c3.insets = new Insets(8, margin, 0, margin);
		// The last label takes the spare height and is anchored at the top left, so all three
		// lines stay at the top of the page.
		c3.weighty = 1.0;
		c3.anchor = GridBagConstraints.NORTHWEST;

		Component lbl3 = createLabel(nextActionText);
		lbl3.setBackground(COL_WIZZ_BG);
		panel.add(lbl3, c3);

		return panel;
	}
}
