/*
 * Handles the Remove Stored Credentials button by showing a Yes/No confirmation over the settings
 * panel. It passes a RemoveCredentialsConfirmListener, which does the removal.
 */
package unnamed;

final class RemoveCredentialsListener implements EventListener2 {

	final ServerSettingsPanel owner;
	
	RemoveCredentialsListener(ServerSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		Dialog.showConfirm("Are you sure you want to remove all device access credentials stored on the server?", 
				"Yes", "No", owner, 
				new RemoveCredentialsConfirmListener(this));
	}

}
