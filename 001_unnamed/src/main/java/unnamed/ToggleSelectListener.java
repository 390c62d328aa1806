/*
 * Routes a click from a styled button to its bar's selectButton, using the event source as the
 * button.
 */
package unnamed;

final class ToggleSelectListener
	implements EventListener2 {

	private ToggleButtonBar bar;

	ToggleSelectListener(ToggleButtonBar bar) {
		this.bar = bar;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		bar.selectButton((Button2) e.source);
	}
}
