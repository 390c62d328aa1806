package unnamed;

final class RemoveItemListener implements EventListener2 {
	private ItemRecord widget;
	
	RemoveItemListener(AlertsPanel owner, ItemRecord widget) {
		this.widget = widget;
	}

	public final void actionPerformed(GenericEvent event) {
		// remove nodes matching this record's id
		final int id = widget.id;
		
		MainWindow.getInstance().getView().removeMatching((Node2) null,
				(SlotFilter) new MatchRecordIdFilter(this, id));
	}
}
