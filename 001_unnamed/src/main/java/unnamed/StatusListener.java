/*
 * Shows the IP list on the server settings panel only while the IP mode choice holds the value 1,
 * and hides it otherwise.
 */
package unnamed;

final class StatusListener implements EventListener2 {
	private ServerSettingsPanel2 owner;

	StatusListener(ServerSettingsPanel2 panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		owner.setIpListVisible(owner.ipModeChoice.getSelectedInteger().intValue() == 1);
	}
}
