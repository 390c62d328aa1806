package unnamed;

/**
 * The rows of a {@link TreeList}, inside the table's scroll pane.
 */
final class TreeListBody extends Widget {

	private TreeList owner;

	TreeListBody(TreeList owner) {
		this.owner = owner;
	}

	@Override
	public final Size measure(Size available, GlCanvas canvas) {
		return new Size(owner.totalColumnWidth(), owner.getRows().size() * owner.getRowHeight());
	}

	@Override
	public final void paint(GlCanvas canvas) {
		if (bounds != null) {
			owner.paintRows(canvas, bounds);
		}
	}

	@Override
	protected final boolean handleEvent(EventBase event) {
		if (event instanceof MouseEvent2) {
			return owner.handleRowEvent(event);
		}
		return false;
	}
}
