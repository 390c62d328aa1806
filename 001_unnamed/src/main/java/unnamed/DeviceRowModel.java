package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat list of items as the rows of a {@link TreeList}; a cell shows the
 * item's value for the column's field (see {@link Settings}).
 */
public class DeviceRowModel implements TreeDataModel {

	public List items;

	public DeviceRowModel(List items) {
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int index) {
		return items.get(index);
	}

	public final List getItems() {
		return items;
	}

	// the rows are a list of the model's own (the first-run wizard adds its finds to them)
	public final void setItems(List items) {
		this.items = new ArrayList(items);
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public Object getRow(int index) {
		return items.get(index);
	}

	@Override
	public boolean isSelectable(Object item) {
		return true;
	}

	@Override
	public final boolean hasChildNodes(Object item) {
		return false;
	}

	@Override
	public final int getChildCount(Object parent) {
		return 0;
	}

	@Override
	public final Object getChildAt(Object parent, int index) {
		return null;
	}

	@Override
	public final Object getParent(Object child) {
		return null;
	}

	@Override
	public final int getIndexOfChild(Object child) {
		return items.indexOf(child);
	}

	@Override
	public final int getSiblingCount(Object item) {
		return items.size();
	}

	@Override
	public String getIcon(Object item, String column) {
		return null;
	}

	@Override
	public String getText(Object item, String column) {
		if (item instanceof Settings) {
			return ((Settings) item).getString(column);
		}
		return item == null ? "" : item.toString();
	}

	@Override
	public Object getValue(Object item, String column) {
		if (item instanceof Settings) {
			return ((Settings) item).getObject(column);
		}
		return null;
	}

	@Override
	public final void setSelectionListener(Column sort) {
	}

	@Override
	public final void refresh() {
	}
}
