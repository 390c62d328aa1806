package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Table of the rows of a {@link TreeDataModel}: a header with the column
 * titles and, in a scroll pane below it, one row per visible item. A column
 * marked as tree shows the nesting with an expander per item that has
 * children. Rows are selected with the mouse (ctrl toggles, shift extends)
 * and the keyboard, sorted by a clicked header.
 */
public class TreeList extends Container {

	/** indent of one tree level */
	public static final int INDENT = 16;

	protected TreeDataModel model;

	public List columns = new ArrayList();

	/** the visible rows (TreeRow), in display order */
	public List rows = new ArrayList();

	/** rows are built from the model */
	public boolean loaded;

	public Scroller scrollPane;

	private TreeListBody body;

	/** root item given by setRoot (its children are the top rows when the root is hidden) */
	private Object root;

	private boolean showRoot = true;

	private HashSet expanded = new HashSet();

	/** items collapsed by the user in a tree whose column is not collapsed by default */
	private HashSet collapsed = new HashSet();

	private HashSet selectedItems = new HashSet();

	private Object focusedItem;

	/** where a shift-extended selection starts */
	private Object anchorItem;

	private Object hoverItem;

	private List listeners;

	/** a list that shows its header even where it was hidden with setHeaderVisible (DeviceListPanel) */
	public boolean showHeader;

	private boolean headerVisible = true;

	public boolean showIcons = true;

	private boolean treeMode = true;

	private boolean striped;

	private boolean showRowNumbers;

	private boolean sortable = true;

	private boolean multiSelect = true;

	private boolean selectable = true;

	private boolean editable = true;

	private boolean enabled = true;

	private boolean monitorMode = true;

	private int rowHeight = 20;

	private int rowSpacing;

	private int headerHeight = 22;

	private int fontId = 2;

	public Color2 backgroundColor = Color2.WHITE;

	public Color2 selectedColor = Color2.fromRgb(0xc6dcf0);

	private Color2 textColor = Color2.BLACK;

	private Color2 highlightColor = Color2.fromRgb(0xcc0000);

	private Color2 stripeColor = Color2.fromRgb(0xf3f3f3);

	private Color2 headerColor = Color2.fromRgb(0xe4e4e4);

	private Color2 gridColor = Color2.fromRgb(0xcccccc);

	/** column being resized with the mouse, and where the drag started */
	private Column resizing;

	private int resizeStartX;

	private int resizeStartWidth;

	private long createdAt = System.currentTimeMillis();

	public TreeList() {
		body = new TreeListBody(this);
		scrollPane = new Scroller(body);
		addChildDefault(scrollPane);
	}

	public TreeList(TreeDataModel model) {
		this();
		this.model = model;
	}

	//
	// model and rows
	//

	public final void setModel(TreeDataModel model) {
		this.model = model;
		clearRows();
	}

	public final TreeDataModel getModel() {
		return model;
	}

	/**
	 * Shows the tree of the model under the given root item; the root starts
	 * expanded.
	 */
	public final void setRoot(Object root) {
		this.root = root;
		expanded.add(root);
		clearRows();
	}

	public final void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
		clearRows();
	}

	/**
	 * Drops the rows; they are built again from the model on the next layout.
	 */
	public final void clearRows() {
		rows.clear();
		loaded = false;
		invalidateLayout();
	}

	/**
	 * Builds the rows again from the model and redraws.
	 */
	public final void refresh() {
		buildRows();
		invalidateLayout();
		if (parent != null) {
			requestRedraw();
		}
	}

	public final List getRows() {
		if (!loaded) {
			buildRows();
		}
		return rows;
	}

	/**
	 * Builds the visible rows from the model: the top items (or the root's
	 * children when the root is hidden) and, below each expanded item, its
	 * children; each level sorted by the sort column.
	 */
	public final void buildRows() {
		rows.clear();
		loaded = true;
		if (model == null) {
			return;
		}
		List top = new ArrayList();
		if (root != null && !showRoot) {
			int n = model.getChildCount(root);
			for (int i = 0; i != n; ++i) {
				top.add(model.getChildAt(root, i));
			}
		} else {
			int n = model.getRowCount();
			for (int i = 0; i != n; ++i) {
				top.add(model.getRow(i));
			}
		}
		addRows(top, 0);
		// drop the selection of items that are gone
		HashSet present = new HashSet();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			present.add(((TreeRow) i.next()).node);
		}
		selectedItems.retainAll(present);
		if (focusedItem != null && !present.contains(focusedItem) && focusedItem != root) { // a hidden root stays focusable
			focusedItem = null;
		}
	}

	private void addRows(List items, int level) {
		sortItems(items);
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			TreeRow row = new TreeRow();
			row.node = item;
			row.level = level;
			row.index = rows.size();
			row.canExpand = treeMode && hasTreeColumn() && model.hasChildNodes(item);
			row.expanded = row.canExpand && isItemExpanded(item);
			rows.add(row);
			if (row.expanded) {
				List children = new ArrayList();
				int n = model.getChildCount(item);
				for (int c = 0; c != n; ++c) {
					children.add(model.getChildAt(item, c));
				}
				addRows(children, level + 1);
			}
		}
	}

	private boolean hasTreeColumn() {
		return getTreeColumn() != null;
	}

	private Column getTreeColumn() {
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (column.tree && column.visible) {
				return column;
			}
		}
		return null;
	}

	public final TreeRow findRow(Object item) {
		for (Iterator i = getRows().iterator(); i.hasNext();) {
			TreeRow row = (TreeRow) i.next();
			if (row.node == item || (row.node != null && row.node.equals(item))) {
				return row;
			}
		}
		return null;
	}

	private int indexOf(Object item) {
		TreeRow row = findRow(item);
		return row == null ? -1 : row.index;
	}

	//
	// expanding
	//

	public final boolean isItemExpanded(Object item) {
		Column tree = getTreeColumn();
		if (tree != null && !tree.collapsed) {
			return !collapsed.contains(item);
		}
		return expanded.contains(item);
	}

	public final void expandNode(Object item) {
		expanded.add(item);
		collapsed.remove(item);
		clearRows();
	}

	public final void collapseNode(Object item) {
		expanded.remove(item);
		collapsed.add(item);
		clearRows();
	}

	/**
	 * Marks exactly the given items as expanded.
	 */
	public final void setNodes(List items) {
		expanded.clear();
		expanded.addAll(items);
		if (root != null) {
			expanded.add(root);
		}
		clearRows();
	}

	public final void expandSelected() {
		for (Iterator i = selectedItems.iterator(); i.hasNext();) {
			expanded.add(i.next());
		}
		clearRows();
	}

	/**
	 * Expands the ancestors of the item so that its row is shown.
	 */
	public final void revealItem(Object item) {
		if (model == null || item == null) {
			return;
		}
		for (Object p = model.getParent(item); p != null; p = model.getParent(p)) {
			expanded.add(p);
			collapsed.remove(p);
		}
		clearRows();
	}

	private void toggleExpanded(TreeRow row) {
		if (row.expanded) {
			collapseNode(row.node);
		} else {
			expandNode(row.node);
		}
		fireExpanded(row.node, !row.expanded);
	}

	//
	// columns
	//

	public final Column addColumn(Column column) {
		columns.add(column);
		invalidateLayout();
		return column;
	}

	public final List getColumns() {
		return columns;
	}

	public final Column getColumn(int index) {
		return (Column) columns.get(index);
	}

	public final int totalColumnWidth() {
		int width = showRowNumbers ? rowNumberWidth() : 0;
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (column.visible) {
				width += column.width;
			}
		}
		return width;
	}

	private int rowNumberWidth() {
		return 10 + 8 * String.valueOf(Math.max(rows.size(), 1)).length();
	}

	/**
	 * Sets the x of each column; a column marked expand takes the width left
	 * in the table.
	 */
	public final void updateColumnPositions() {
		int avail = bounds == null ? 0 : bounds.width;
		int extra = avail - totalColumnWidth();
		int x = showRowNumbers ? rowNumberWidth() : 0;
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (!column.visible) {
				continue;
			}
			if (column.expand && extra > 0) {
				column.width += extra;
				extra = 0;
			}
			column.x = x;
			x += column.width;
		}
	}

	/**
	 * Groups the rows by the column (for models that group, like the event list).
	 */
	public final void setColumnGrouped(Column column, boolean grouped) {
		column.grouped = grouped;
		column.tree = grouped; // the grouped column shows the groups' tree (expanders)
		clearRows();
	}

	/**
	 * Sets the width of the column.
	 */
	public final void setColumnValue(Column column, int width) {
		column.width = width;
		invalidateLayout();
	}

	//
	// sorting
	//

	public final void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * Sorts the rows by the column showing the field.
	 */
	public final void sortBy(String fieldName, boolean ascending) {
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			column.sortable = column.fieldName.equals(fieldName);
			if (column.sortable) {
				column.ascending = ascending;
			}
		}
		clearRows();
	}

	/**
	 * Sorts again by the column marked as the sort column (the model's order if
	 * none is).
	 */
	public final void resetSort() {
		clearRows();
	}

	private Column getSortColumn() {
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (column.sortable) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Field of the column the rows are sorted by, null when they keep the model's order.
	 */
	public final String getSortedColumnName() {
		Column column = getSortColumn();
		return column != null ? column.fieldName : null;
	}

	public final Column findColumn(String fieldName) {
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (column.fieldName.equals(fieldName)) {
				return column;
			}
		}
		return null;
	}

	private void sortItems(List items) {
		final Column column = getSortColumn();
		if (column == null || items.size() < 2) {
			return;
		}
		Object first = items.get(0);
		// a row that knows how its field sorts (a ping's sequence number, a device's column) hands its comparator
		final Comparator own = first instanceof Settings ? ((Settings) first).getComparator(column.fieldName) : null;
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				int result = own != null ? own.compare(a, b) : compareValues(sortValue(a, column), sortValue(b, column));
				return column.ascending ? result : -result;
			}
		});
	}

	private Object sortValue(Object item, Column column) {
		Object value = model.getValue(item, column.fieldName);
		if (value == null) {
			value = model.getText(item, column.fieldName);
		}
		return value;
	}

	static int compareValues(Object a, Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	private void headerClicked(Column column) {
		if (!sortable) {
			return;
		}
		if (column.sortable) {
			column.ascending = !column.ascending;
		} else {
			sortBy(column.fieldName, true);
		}
		clearRows();
		for (Iterator i = listenerList().iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onEvent(column);
		}
		requestRedraw();
	}

	//
	// selection
	//

	public final HashSet getSelectedItems() {
		return selectedItems;
	}

	/**
	 * The selected items in row order.
	 */
	public final List getAllItems() {
		List list = new ArrayList();
		for (Iterator i = getRows().iterator(); i.hasNext();) {
			Object item = ((TreeRow) i.next()).node;
			if (selectedItems.contains(item)) {
				list.add(item);
			}
		}
		return list;
	}

	public final boolean contains(Object item) {
		return selectedItems.contains(item);
	}

	public final Object getFocusedItem() {
		return focusedItem;
	}

	public final void setFocusedItem(Object item) {
		focusedItem = item;
		if (parent != null) {
			requestRedraw();
		}
	}

	/**
	 * Selects only the item, focuses it and shows it.
	 */
	public final void selectItem(Object item) {
		selectedItems.clear();
		selectNode(item);
		scrollToItem(item);
	}

	public final void selectItems(List items) {
		selectedItems.clear();
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			revealItem(item);
			selectedItems.add(item);
			focusedItem = item;
		}
		fireChanged();
	}

	/**
	 * Adds the item to the selection and focuses it.
	 */
	public final void selectNode(Object item) {
		if (item == null) {
			return;
		}
		revealItem(item);
		if (!multiSelect) {
			selectedItems.clear();
		}
		selectedItems.add(item);
		focusedItem = item;
		anchorItem = item;
		fireChanged();
	}

	public final void selectAll() {
		for (Iterator i = getRows().iterator(); i.hasNext();) {
			selectedItems.add(((TreeRow) i.next()).node);
		}
		fireChanged();
	}

	/**
	 * Selects all rows, or none when all are selected.
	 */
	public final void rebuildActions() {
		if (selectedItems.size() == getRows().size()) {
			selectedItems.clear();
			fireChanged();
		} else {
			selectAll();
		}
	}

	/**
	 * Forgets the columns, the rows, the selection and which items are expanded (the list of another kind of
	 * node adds its own columns).
	 */
	public final void clearAll() {
		columns.clear();
		clearSelectionOnly();
		expanded.clear();
		collapsed.clear();
		clearRows();
	}

	/**
	 * Clears the selection without notifying the listeners.
	 */
	public final void clearSelectionOnly() {
		selectedItems.clear();
		focusedItem = null;
	}

	/**
	 * Shows the focused row and notifies the listeners of the selection.
	 */
	public final void refreshSelection() {
		if (focusedItem != null) {
			scrollToItem(focusedItem);
		}
		fireChanged();
	}

	public final void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * In monitor mode the rows are built again from the model on every
	 * layout, so that they follow the live model; otherwise only on refresh().
	 */
	public final void setMonitorMode(boolean monitorMode) {
		this.monitorMode = monitorMode;
	}

	private void select(Object item, boolean toggle, boolean extend) {
		if (!selectable) {
			return;
		}
		int from = anchorItem == null ? -1 : indexOf(anchorItem);
		int to = indexOf(item);
		if (extend && multiSelect && from != -1 && to != -1) {
			if (!toggle) {
				selectedItems.clear();
			}
			for (int i = Math.min(from, to); i <= Math.max(from, to); ++i) {
				selectedItems.add(((TreeRow) rows.get(i)).node);
			}
		} else if (toggle && multiSelect) {
			if (!selectedItems.remove(item)) {
				selectedItems.add(item);
			}
			anchorItem = item;
		} else {
			selectedItems.clear();
			selectedItems.add(item);
			anchorItem = item;
		}
		focusedItem = item;
		fireChanged();
	}

	//
	// scrolling
	//

	public final void scrollToTop() {
		scrollPane.setOffset(new Point(scrollPane.getOffset().x, 0));
	}

	public final void scrollToItem(Object item) {
		int index = indexOf(item);
		if (index == -1 || scrollPane.getBounds() == null) {
			return;
		}
		int h = getRowHeight();
		int top = index * h;
		Point offset = scrollPane.getOffset();
		int visible = scrollPane.getViewport().height;
		if (top < offset.y) {
			scrollPane.setOffset(new Point(offset.x, top));
		} else if (visible > 0 && top + h > offset.y + visible) {
			scrollPane.setOffset(new Point(offset.x, top + h - visible));
		}
	}

	public final Scroller getScrollPane() {
		return scrollPane;
	}

	/**
	 * Time in ms since the table was made, for cell animations.
	 */
	public final int getScrollOffset() {
		return (int) (System.currentTimeMillis() - createdAt);
	}

	//
	// listeners
	//

	public final void addListener(NodeListenerAdapter listener) {
		listenerList().add(listener);
	}

	private List listenerList() {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		return listeners;
	}

	private void fireChanged() {
		for (Iterator i = new ArrayList(listenerList()).iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onNodeChanged(this, focusedItem);
		}
		if (parent != null) {
			requestRedraw();
		}
	}

	private void fireExpanded(Object item, boolean isExpanded) {
		for (Iterator i = new ArrayList(listenerList()).iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onNodeExpanded(item, isExpanded);
		}
	}

	private void fireSelected(Object item) {
		for (Iterator i = new ArrayList(listenerList()).iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onNodeSelected(item);
		}
	}

	private void fireClicked(Object item, Point point) {
		for (Iterator i = new ArrayList(listenerList()).iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onNodeClicked(item, point);
		}
	}

	private void fireColumnsChanged() {
		for (Iterator i = new ArrayList(listenerList()).iterator(); i.hasNext();) {
			((NodeListenerAdapter) i.next()).onRefresh();
		}
	}

	//
	// appearance
	//

	public final int getRowHeight() {
		return rowHeight + rowSpacing;
	}

	public final void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		invalidateLayout();
	}

	public final void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
		invalidateLayout();
	}

	public final int getHeaderHeight() {
		return showHeader || headerVisible ? headerHeight : 0;
	}

	public final void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
		invalidateLayout();
	}

	public final void setHeaderVisible(boolean visible) {
		headerVisible = visible;
		invalidateLayout();
	}

	public final void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}

	public final void setTreeMode(boolean treeMode) {
		this.treeMode = treeMode;
		clearRows();
	}

	public final void setStriped(boolean striped) {
		this.striped = striped;
	}

	public final void setShowRowNumbers(boolean showRowNumbers) {
		this.showRowNumbers = showRowNumbers;
		invalidateLayout();
	}

	public final void setBackgroundColor(Color2 color) {
		backgroundColor = color;
	}

	public final Color2 getBackgroundColor() {
		return backgroundColor;
	}

	public final void setSelectionColor(Color2 color) {
		selectedColor = color;
	}

	/**
	 * Sets the text color of the cells.
	 */
	public final void setColor(Color2 color) {
		textColor = color;
	}

	public final Color2 getTextColor() {
		return textColor;
	}

	public final int getFontId() {
		return fontId;
	}

	/**
	 * Padding of the cell text from the cell's left edge.
	 */
	public final int getIndentValue() {
		return 4;
	}

	public final String getToken() {
		return (model == null ? "no model" : model.getClass().getSimpleName()) + "/" + rows.size() + " rows/" + selectedItems.size() + " selected";
	}

	//
	// cells
	//

	public final String getCellText(TreeRow row, Column column) {
		if (model == null) {
			return "";
		}
		if (column.valueLabels != null || column.formatter != null) {
			Object value = model.getValue(row.node, column.fieldName);
			if (column.formatter != null) {
				return column.formatter.format(value);
			}
			if (value instanceof Number) {
				int i = ((Number) value).intValue();
				if (i >= 0 && i < column.valueLabels.length) {
					return String.valueOf(column.valueLabels[i]);
				}
			}
		}
		String text = model.getText(row.node, column.fieldName);
		return text == null ? "" : text;
	}

	/**
	 * Draws the tree lines' indent and the expander of the row in a tree
	 * column; returns the x after them.
	 */
	public final int drawIndent(GlCanvas canvas, Column column, TreeRow row, int x, int y) {
		if (!column.tree || !treeMode) {
			return x;
		}
		x += row.level * INDENT;
		if (row.canExpand) {
			String arrow = row.expanded ? "artwork/arrow_down.png" : "artwork/arrow_right.png";
			Size size = GlCanvas.getImageSize(arrow);
			canvas.setColor(Color2.WHITE);
			canvas.drawImage(arrow, x + (INDENT - size.width) / 2, y + (getRowHeight() - size.height) / 2);
		}
		return x + INDENT;
	}

	/**
	 * Draws the model's icon of the row for the column; returns the x after it.
	 */
	public final int drawIcon(GlCanvas canvas, Column column, TreeRow row, int x, int y) {
		if (!showIcons || !column.showIcons || model == null) {
			return x;
		}
		String icon = model.getIcon(row.node, column.fieldName);
		if (icon == null || icon.length() == 0) {
			return x;
		}
		Size size = GlCanvas.getImageSize(icon);
		canvas.setColor(Color2.WHITE);
		canvas.drawImage(icon, x + 2, y + (getRowHeight() - size.height) / 2);
		return x + size.width + 4;
	}

	/**
	 * Draws the cell text; returns the x after it and a word's gap (AlertRenderer draws the device's label there).
	 */
	public final int drawText(GlCanvas canvas, Column column, TreeRow row, int x, int y) {
		String text = getCellText(row, column);
		canvas.setFont(fontId);
		canvas.setColor(column.highlighted ? highlightColor : textColor);
		x += getIndentValue();
		canvas.drawStringVCentered(text, x, y, getRowHeight());
		return x + canvas.measureWidth(text) + 10;
	}

	public final void drawDefaultCell(TreeRow row, Column column, int x, int y, GlCanvas canvas) {
		x = drawIndent(canvas, column, row, x, y);
		if (column.tree || column.primary || column.x == (showRowNumbers ? rowNumberWidth() : 0)) {
			x = drawIcon(canvas, column, row, x, y); // the row's icon stands in its main column (the models give it for any column)
		}
		drawText(canvas, column, row, x, y);
	}

	//
	// widget
	//

	@Override
	public Size measure(Size available, GlCanvas canvas) {
		return new Size(totalColumnWidth(), getHeaderHeight() + getRows().size() * getRowHeight());
	}

	@Override
	public void layout(GlCanvas canvas) {
		if (model != null) {
			model.refresh(); // the model loads what its rows show (DeviceHighlighter: the events of its periods)
		}
		if (!loaded || monitorMode) {
			buildRows();
		}
		if (bounds == null) {
			dirty = false;
			return;
		}
		updateColumnPositions();
		int header = getHeaderHeight();
		scrollPane.setBoundsRect(new Bounds(bounds.x, bounds.y + header, bounds.width, Math.max(bounds.height - header, 0)));
		scrollPane.layout(canvas);
		dirty = false;
	}

	@Override
	public void paint(GlCanvas canvas) {
		if (!visible || bounds == null) {
			return;
		}
		if (dirty || !loaded) {
			layout(canvas);
		}
		canvas.setColor(backgroundColor);
		canvas.fillRectArea(bounds);
		scrollPane.paint(canvas);
		if (getHeaderHeight() != 0) {
			paintHeader(canvas);
		}
	}

	private void paintHeader(GlCanvas canvas) {
		int h = getHeaderHeight();
		Bounds area = new Bounds(bounds.x, bounds.y, bounds.width, h);
		Bounds saved = canvas.setClip(area);
		canvas.setColor(headerColor);
		canvas.fillRectArea(area);
		int dx = bounds.x - scrollPane.getOffset().x;
		canvas.setFont(fontId);
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (!column.visible) {
				continue;
			}
			int x = dx + column.x;
			canvas.setColor(textColor);
			canvas.drawStringVCentered(column.label, x + getIndentValue(), bounds.y, h);
			if (column.sortable) {
				String arrow = column.ascending ? "artwork/small_arrow_up.png" : "artwork/small_arrow_down.png";
				Size size = GlCanvas.getImageSize(arrow);
				canvas.setColor(Color2.WHITE);
				canvas.drawImage(arrow, x + column.width - size.width - 4, bounds.y + (h - size.height) / 2);
			}
			canvas.setColor(gridColor);
			canvas.drawSegment(x + column.width - 1, bounds.y + 3, x + column.width - 1, bounds.y + h - 3);
		}
		canvas.setColor(gridColor);
		canvas.drawSegment(bounds.x, bounds.y + h - 1, bounds.getRight(), bounds.y + h - 1);
		canvas.setClipExact(saved);
	}

	/**
	 * Paints the rows in the body's area (called by the body in the scroll pane).
	 */
	final void paintRows(GlCanvas canvas, Bounds area) {
		Bounds clip = canvas.getClip();
		int h = getRowHeight();
		int first = 0;
		int last = rows.size();
		if (clip != null && h > 0) {
			first = Math.max((clip.y - area.y) / h, 0);
			last = Math.min((clip.getBottom() - area.y) / h + 1, rows.size());
		}
		for (int r = first; r < last; ++r) {
			TreeRow row = (TreeRow) rows.get(r);
			int y = area.y + r * h;
			row.y = y;
			Bounds rowArea = new Bounds(area.x, y, Math.max(area.width, totalColumnWidth()), h);
			boolean selected = selectedItems.contains(row.node);
			if (striped && r % 2 == 1 && !selected) {
				canvas.setColor(stripeColor);
				canvas.fillRectArea(rowArea);
			}
			if (showRowNumbers) {
				canvas.setFont(fontId);
				canvas.setColor(textColor);
				canvas.drawStringVCentered(String.valueOf(r + 1), area.x + 4, y, h);
			}
			for (Iterator i = columns.iterator(); i.hasNext();) {
				Column column = (Column) i.next();
				if (!column.visible) {
					continue;
				}
				int x = area.x + column.x;
				Bounds saved = canvas.setClip(new Bounds(x, y, column.width, h));
				if (selected && column.selectionFeedback) {
					canvas.setColor(selectedColor);
					canvas.fillRect(x, y, column.width, h);
				} else if (column.hoverFeedback && row.node == hoverItem) {
					canvas.setColor(stripeColor);
					canvas.fillRect(x, y, column.width, h);
				}
				if (column.renderer != null) {
					column.renderer.draw(row, column, this, canvas, x, y);
				} else {
					drawDefaultCell(row, column, x, y, canvas);
				}
				canvas.setClipExact(saved);
			}
			if (row.node == focusedItem && isFocused()) {
				canvas.setColor(gridColor);
				canvas.outlineRect(rowArea);
			}
		}
	}

	private Column columnAt(int x) {
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (column.visible && x >= column.x && x < column.x + column.width) {
				return column;
			}
		}
		return null;
	}

	private TreeRow rowAt(Point p) {
		Bounds area = body.getBounds();
		if (area == null || getRowHeight() == 0 || p.y < area.y) {
			return null;
		}
		int index = (p.y - area.y) / getRowHeight();
		return index < getRows().size() ? (TreeRow) rows.get(index) : null;
	}

	/**
	 * Mouse events on the rows (from the body in the scroll pane).
	 */
	final boolean handleRowEvent(EventBase event) {
		if (!enabled) {
			return false;
		}
		MouseEvent2 mouse = (MouseEvent2) event;
		Point p = mouse.toPoint();
		TreeRow row = rowAt(p);
		Column column = columnAt(p.x - body.getBounds().x);
		event.source = this;
		if (row != null && column != null && editable && column.editable && column.renderer != null && column.renderer.accepts(row)
				&& column.renderer.handleEvent(event, row, column)) {
			requestRedraw();
			return true;
		}
		switch (event.eventType) {
		case 20:
			requestFocus();
			if (row == null) {
				return true;
			}
			if (column != null && column.tree && row.canExpand) {
				int x = body.getBounds().x + column.x + row.level * INDENT;
				if (p.x >= x && p.x < x + INDENT) {
					toggleExpanded(row);
					requestRedraw();
					return true;
				}
			}
			if (mouse.button == 3) {
				if (!selectedItems.contains(row.node)) {
					select(row.node, false, false);
				}
				fireClicked(row.node, p);
			} else {
				select(row.node, mouse.ctrlDown, mouse.shiftDown);
			}
			return true;
		case 26:
			if (row != null && mouse.button == 1) {
				if (row.canExpand && column != null && column.tree) {
					toggleExpanded(row);
				}
				fireSelected(row.node);
			}
			return true;
		case 21:
			Object hover = row == null ? null : row.node;
			if (hover != hoverItem) {
				hoverItem = hover;
				requestRedraw();
			}
			return false;
		case 28:
			hoverItem = null;
			return false;
		}
		return false;
	}

	@Override
	protected boolean handleEvent(EventBase event) {
		switch (event.eventType) {
		case 10:
			if (!enabled) {
				return false;
			}
			dispatchKey((KeyEvent2) event);
			return true;
		case 20:
		case 21:
		case 22: {
			MouseEvent2 mouse = (MouseEvent2) event;
			return handleHeaderEvent(mouse);
		}
		}
		return false;
	}

	private boolean handleHeaderEvent(MouseEvent2 mouse) {
		if (bounds == null) {
			return false;
		}
		int x = mouse.x - bounds.x + scrollPane.getOffset().x;
		if (mouse.eventType == 20 && mouse.y < bounds.y + getHeaderHeight()) {
			for (Iterator i = columns.iterator(); i.hasNext();) {
				Column column = (Column) i.next();
				if (column.visible && column.resizable && Math.abs(x - (column.x + column.width)) <= 3) {
					resizing = column;
					resizeStartX = mouse.x;
					resizeStartWidth = column.width;
					notifyParentChanged();
					return true;
				}
			}
			Column column = columnAt(x);
			if (column != null) {
				headerClicked(column);
			}
			return true;
		}
		if (resizing != null && mouse.eventType == 21) {
			resizing.width = Math.max(resizeStartWidth + mouse.x - resizeStartX, 10);
			invalidateLayout();
			requestRedraw();
			return true;
		}
		if (resizing != null && mouse.eventType == 22) {
			resizing = null;
			notifyChildAdded();
			fireColumnsChanged();
			return true;
		}
		return false;
	}

	/**
	 * Keyboard navigation: up/down/home/end/page up/page down move the focus
	 * (shift extends the selection), left/right collapse/expand, enter
	 * activates, space toggles, ctrl+A selects all.
	 */
	protected void dispatchKey(KeyEvent2 key) {
		List all = getRows();
		if (all.size() == 0) {
			return;
		}
		int index = focusedItem == null ? -1 : indexOf(focusedItem);
		int page = Math.max(scrollPane.getViewport().height / Math.max(getRowHeight(), 1), 1);
		int target = index;
		switch (key.keyCode) {
		case 38:
			target = index <= 0 ? 0 : index - 1;
			break;
		case 40:
			target = index + 1 >= all.size() ? all.size() - 1 : index + 1;
			break;
		case 36:
			target = 0;
			break;
		case 35:
			target = all.size() - 1;
			break;
		case 33:
			target = Math.max(index - page, 0);
			break;
		case 34:
			target = Math.min(index + page, all.size() - 1);
			break;
		case 37:
		case 39:
			if (index != -1) {
				TreeRow row = (TreeRow) all.get(index);
				if (row.canExpand && row.expanded == (key.keyCode == 37)) {
					toggleExpanded(row);
				} else if (key.keyCode == 37 && model.getParent(row.node) != null && indexOf(model.getParent(row.node)) != -1) {
					select(model.getParent(row.node), false, false);
					scrollToItem(focusedItem);
				}
				requestRedraw();
			}
			return;
		case 10:
			if (focusedItem != null) {
				fireSelected(focusedItem);
			}
			return;
		case 32:
			if (focusedItem != null) {
				select(focusedItem, true, false);
			}
			return;
		case 65:
			if (key.ctrlDown && multiSelect) {
				selectAll();
			}
			return;
		default:
			return;
		}
		if (target < 0 || target == index) {
			return;
		}
		Object item = ((TreeRow) all.get(target)).node;
		select(item, false, key.shiftDown);
		scrollToItem(item);
		requestRedraw();
	}

	@Override
	public String toString() {
		return "TreeList [" + getToken() + "]";
	}
}
