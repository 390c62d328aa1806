/*
 * Switches the panel filter to UncheckedAlertsFolder, selects the clicked Button2, then refreshes
 * the table and the panel in that order.
 */
package unnamed;

final class ShowEditorListener implements EventListener2 {
	private AlertsPanel owner;
	
	ShowEditorListener(AlertsPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(GenericEvent event) {
		owner.alertFilter = UncheckedAlertsFolder.class;
		owner.detailView.selectButton((Button2) event.source);
		owner.refreshTable(false);
		owner.refresh();
	}
}
