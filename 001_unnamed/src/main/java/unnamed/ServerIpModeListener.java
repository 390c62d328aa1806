/*
 * When the listen-mode choice changes, rebuilds the owning form without refresh so the IP list row
 * appears or disappears, then calls cancel and requests a new layout.
 */
package unnamed;

final class ServerIpModeListener implements EventListener2 {

	private ServerSettingsPanel owner;
	
	ServerIpModeListener(ServerSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent arg0) {
		owner.buildForm(false);
		owner.cancel();
		owner.invalidateLayout();
	}
	
}
