package unnamed;

/**
 * Tells a selection source's listeners when the selection of its tree
 * changes.
 */
final class RefreshListener9 extends NodeListenerAdapter {

	private SelectionBase owner;

	RefreshListener9(SelectionBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onNodeChanged(TreeList sender, Object node) {
		owner.fireChanged();
	}
}
