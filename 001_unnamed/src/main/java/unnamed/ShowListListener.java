/*
 * Switches the panel filter to CheckedAlertsFolder, selects the clicked Button2, then refreshes
 * the table and the panel in that order.
 */
package unnamed;

final class ShowListListener implements EventListener2 {
	private AlertsPanel owner;
	
	ShowListListener(AlertsPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event) {
		owner.alertFilter = CheckedAlertsFolder.class;
		owner.detailView.selectButton((Button2) event.source);
		owner.refreshTable(false);
		owner.refresh();
	}
}
