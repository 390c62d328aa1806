/*
 * Button handler that asks the wireless panel to insert one row for the default field.
 */
package unnamed;

final class AddDefaultFieldAction implements EventListener2 {

	private WirelessConfigPanel panel;

	AddDefaultFieldAction(WirelessConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		panel.addDefaultField();
	}
}
