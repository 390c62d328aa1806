/*
 * Runs when removal of stored credentials is confirmed. It resets the main window context and then
 * reports the removal in a message owned by the creating listener's panel.
 */
package unnamed;

final class RemoveCredentialsConfirmListener implements EventListener2 {

	private RemoveCredentialsListener listener;
	
	RemoveCredentialsConfirmListener(RemoveCredentialsListener listener) {
		this.listener = listener;
	}

	@Override
	public final void actionPerformed(GenericEvent arg0) {
		MainWindow.getContext().reset();
		Dialog.showMessage("Stored device access credentials were removed from the server", 
				"Information", listener.owner);
	}

}
