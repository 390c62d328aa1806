/*
 * Change listener that rebuilds the actions of the owning alerts panel's table.
 */
package unnamed;

final class ClearListListener implements EventListener2 {
	private AlertsPanel owner;
	
	ClearListListener(AlertsPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(GenericEvent event) {
		owner.table.rebuildActions();
	}
}
