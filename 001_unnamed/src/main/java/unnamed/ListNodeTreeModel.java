/*
 * Presents a flat list as the tree's top-level rows. List members have no parent, use their list
 * position as index and the list size as sibling count, and only they are selectable. Any other
 * object falls back to NodeTreeModel, whose root stays null here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListNodeTreeModel extends NodeTreeModel {

	/**
	 * Held by reference and not copied, so later changes to the list show in the model.
	 */
	private List items;

	public ListNodeTreeModel(List itemList) {
		items = itemList;
	}

	public ListNodeTreeModel() {
		items = new ArrayList();
	}

	public final void setItems(List itemList) {
		items = itemList;
	}

	@Override
	public final int getRowCount() {
		return items.size();
	}

	@Override
	public final Object getRow(int rowIndex) {
		return items.get(rowIndex);
	}

	@Override
	public final int getIndexOfChild(Object child) {
		if (items.contains(child))
			return items.indexOf(child);
		return super.getIndexOfChild(child);
	}

	@Override
	public final Object getParent(Object child) {
		if (items.contains(child))
			return null;
		return super.getParent(child);
	}

	@Override
	public final boolean isSelectable(Object item) {
		return items.contains(item);
	}

	@Override
	public final int getSiblingCount(Object item) {
		if (items.contains(item))
			return items.size();
		return super.getSiblingCount(item);
	}

	@Override
	public final void setSelectionListener(Column listener) {
	}
}
