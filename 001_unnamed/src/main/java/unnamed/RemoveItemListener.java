/*
 * On action, passes the main window view a null node together with a filter that matches this
 * alert's id. The id is read when the action runs, not when the listener is built.
 */
package unnamed;

final class RemoveItemListener implements EventListener2 {
	private Alert widget;
	
	RemoveItemListener(AlertsPanel owner, Alert widget) {
		this.widget = widget;
	}

	public final void actionPerformed(GenericEvent event) {
		// remove nodes matching this record's id
		final int id = widget.id;
		
		MainWindow.getInstance().getView().setNode((Node2) null,
				(SlotFilter) new MatchRecordIdFilter(this, id));
	}
}
