package unnamed;

/**
 * After the position of a new item was chosen in the insert dialog, opens the
 * editor of the item at that position.
 */
final class PlannerCallback implements EventListener2 {

	private MainWindow owner;

	private Node2 parent;

	private int index;

	private InsertPositionDialog dialog;

	private Node2 item;

	PlannerCallback(MainWindow owner, Node2 parent, int index, InsertPositionDialog dialog, Node2 item) {
		this.owner = owner;
		this.parent = parent;
		this.index = index;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		InsertPosition position = MainWindow.insertPosition(parent, index, dialog.result);
		owner.updateDetail(item, position.parent, position.index);
	}
}
