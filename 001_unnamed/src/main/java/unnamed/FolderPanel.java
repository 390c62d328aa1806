/*
 * Insert-position dialog that creates a CustomFolder with the typed name. The folder is placed
 * beside the child at index of the container, on the side the user chooses.
 */
package unnamed;

public final class FolderPanel extends InsertPositionDialog {

	private CustomFolder lastChild = new CustomFolder();
	private TextField nameField;
	private Node2 parent6;
	private int index;

	public FolderPanel(Node2 container, int index) {
		// The reference item is the container's child at index, so index must be a valid child
		// position.
		super((Node2) container.getChildren().get(index), "Folder");
		parent6 = container;
		this.index = index;
	}

	@Override
	protected final void addExtraControls() {
		BagProps c;
		c = addWrapped(new TextLabel2("Folder name:"));
		c.newRow = true;
		c.anchor = 2;
		nameField = new TextField("");
		BagProps props2 = addWrapped(nameField).setOverriddenWidth(20);
		props2.stretch = 1;
		props2.anchor = 2;
		body = nameField;
	}

	@Override
	public final void chooseSide(int side) {
		// A blank name shows a warning and keeps the dialog open.
		if (nameField.isBlank()) {
			Dialog.showMessage("Please, enter name for new " + "Folder", "Warning", this, null);
			return;
		}

		// MainWindow.insertPosition turns the chosen side into the new parent and index where the
		// folder is placed.
		InsertPosition parent = MainWindow.insertPosition(parent6, index, side);

		lastChild.setName(nameField.getText());
		lastChild.setParent(parent.parent);
		MainWindow.getContext().setItemIndex(lastChild, parent.index);
		close();
	}

	@Override
	protected final int defaultGap() {
		return 2;
	}
}
