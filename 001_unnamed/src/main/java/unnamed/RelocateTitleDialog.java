package unnamed;

/**
 * The maximized plot area: a copy of a chart view in a window over the whole client,
 * closed with its Close button (or a double click on the plot).
 */
final class RelocateTitleDialog extends Dialog {
	private RelocateSession view;

	RelocateTitleDialog(RelocateSession view) {
		super("Charts");
		this.view = view;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		RelocateSession copy = view.createCopy();
		copy.setShowCloseButton(true);
		copy.setDevices(view.getDevices(), null);
		BagProps cell = addWrapped(copy);
		cell.newRow = true;
		cell.priority = 3;
		cell.stretch = 3;
	}
}
