package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a Swing action event to the wizard page given at construction; that page must be
 * non-null when the event fires.
 */
final class CancelActionListener implements ActionListener {

	private WizardPage dialog;

	/**
	 * Creates a new cancel action listener for a <code>WizardPage</code>.
	 *
	 * @param dialog The wizard page to notify.
	 */
	CancelActionListener(WizardPage dialog) {
		this.dialog = dialog;
	}
	/**
	 * Invoked when an action occurs (called by Swing).
	 *
	 * @param ev an <code>ActionEvent</code> parameter
	 */
	public final void actionPerformed(ActionEvent ev) {
		// The cancel button calls the page's apply actions; it does not close or roll back
		// anything here.
		this.dialog.applyPageActions();
	}
}
