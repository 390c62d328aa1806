package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {

	private WizardPage dialog;

	/**
	 * Creates a new OK action listener for a <code>WizardPage</code>.
	 *
	 *@param dialog a <code>WizardPage</code> object
	 */
	OkActionListener(WizardPage dialog) {
		this.dialog = dialog;
	}
	/**
	 * Invoked when an action occurs (called by Swing).
	 *
	 * @param ev an <code>ActionEvent</code> parameter
	 */
	public final void actionPerformed(ActionEvent ev) {
		// The OK button advances the wizard exactly as the page's Next handling does.
		this.dialog.onNextPressed();
	}
}
