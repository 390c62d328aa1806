/*
 * Runs after the user confirms discarding, and returns to the control panel just as Back does for
 * an unchanged form.
 */
package unnamed;

final class DiscardConfirmListener
	implements EventListener2 {

	private BackListener back;

	DiscardConfirmListener(BackListener back) {
		this.back = back;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		back.form.parent3.openPanel(ControlPanel.class, 2, back.form.parent3);
	}

}
