package unnamed;

/**
 * "Lock Branch" box of the Live view: when on, a dragged node takes the nodes
 * downstream of it along (kept apart for the map and the diagram).
 */
final class LockBranchListener implements EventListener2 {
	private LiveMapView view;
	private Checkbox checkbox;

	LockBranchListener(LiveMapView view, Checkbox checkbox) {
		this.view = view;
		this.checkbox = checkbox;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		SettingsRecord settings = view.topology;
		int bit = settings.isFlagged() ? 0x8 : 0x20;
		settings.flags = checkbox.isChecked() ? settings.flags | bit : settings.flags & ~bit;
		view.rebuildTiles();
		view.syncTopology();
	}
}
