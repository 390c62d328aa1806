/*
 * Shows the items of one DeviceTask2 as rows with number, device and status columns. While the
 * panel has a source, it is registered with the context as a Message2 handler: the source
 * constructor registers it, onRemoved unregisters it and layout registers it again. Of the handler
 * callbacks, only onNodeRefreshed and onNodeAdded act; they rebind rows to the source's current
 * items and relayout.
 */
package unnamed;

import java.util.List;

public final class NodeTablePanel2 extends TreeList implements Message2 
{
	/**
	 * Null when the no-argument constructor is used, and then layout never registers the panel.
	 */
	private DeviceTask2 source;
	private Column statusColumn;

	public NodeTablePanel2() {
		setSelectable(true);
		setHeaderVisible(false);
		backgroundColor = new Color2(0.7F, 0.7F, 0.7F, 0.75F);
		selectedColor = Color2.BLACK;
		showIcons = false;
		setShowIcons(false);
	}

	@Override
	public final void layout(GlCanvas canvas) 
	{
		if (source != null) // laid out in its page again after a tab switch took it out (onRemoved)
			MainWindow.getContext().registerHandler(this);
		boolean bool = false;
		if ((!loaded) && (rows.size() == 0)) {
			buildRows();
		}
		// widen the status column so the longest message fits
		if (statusColumn != null) {
			canvas.setFont(2);
			// Example: a longest message 480 wide gives 510, which exceeds a 500-wide column, so
			// the column becomes 510. The column is never narrowed.
			int i = 0;
			for (TreeRow treeRow : (Iterable<TreeRow>) rows) {
				i = Math.max(canvas.measureWidth(((TaskItem) treeRow.node).message), i);
			}
			i += 30;
			if (i > statusColumn.width) {
				bool = true;
				statusColumn.width = i;
			}
		}
		super.layout(canvas);
		// The scroll pane is laid out again only when the status column grew.
		if (bool)
			scrollPane.layout(canvas);
	}

	public NodeTablePanel2(DeviceTask2 source) {
		this();
		setModel(new TaskTableModel(source, MainWindow.getContext()));
		this.source = source;
		MainWindow.getContext().registerHandler(this);
	}

	/**
	 * Rows are cleared before the model is handed the source again; layout then rebuilds them when
	 * the row list is empty and loaded is false.
	 */
	public final void reloadNodes() {
		clearRows();
		((TaskTableModel) model).setSource(source);
	}

	@Override
	public final void onRemoved() {
		super.onRemoved();
		MainWindow.getContext().unregisterHandler(this);
	}

	@Override
	public final void onNodeRefreshed(Node2 node, int i) {
		// Matches the source by id here, but by identity in onNodeAdded.
		if (node.id == source.id)
			getFirstColumnWidth();
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		if (node == source)
			getFirstColumnWidth();
	}

	@Override
	public final void onEvent(BaseEvent monitoringEvent) {
	}

	@Override
	public final void onSessionTick() {
	}

	/**
	 * Puts the source's i-th device into the i-th existing row. Extra devices get no row and extra
	 * rows keep their old node; then the panel is relaid and redrawn.
	 */
	private void getFirstColumnWidth() 
	{
		int i = 0;
		for (TaskItem taskItem : (List<TaskItem>) source.getDevices()) {
			if (i < rows.size()) {
				((TreeRow) rows.get(i)).node = taskItem;
			}
			i++;
		}
		invalidateLayout();
		requestRedraw();
	}

	@Override
	public final void onTaskUpdate(TaskUpdate baseEvent) 
	{
	}

	@Override
	public final void onTaskItemUpdate(TaskItem taskItem, int i) {
	}

	public final void restoreVisibleColumns() {
		// Only the first visible column is reset to its default value.
		for (Column column : (List<Column>) columns) {
			if (column.visible) {
				setColumnValue(column, column.defaultValue);
				return;
			}
		}
	}

	public final void addOrderColumn() {
		addColumn(new Column("orderNo", "No.", 25));
	}

	public final void initColumns() {
		addOrderColumn();
		addDeviceColumn();
		addStatusColumn(500);
	}

	public final void addDeviceColumn() {
		Column column = new Column("nodeName", "Device", 350);
		column.resizable = true;
		column.renderer = new AlertRenderer(MainWindow.getContext());
		addColumn(column);
	}

	public final Column addStatusColumn(int size) {
		Column column = new Column("message", "Operation Status", size);
		column.renderer = new ProgressCellRenderer(this);
		// Kept so layout can widen this column to fit the longest message.
		statusColumn = addColumn(column);
		return statusColumn;
	}

	@Override
	public final void onNodeMoved(Node2 node, int i) {
	}

	@Override
	public final void onNodeRemoved(int i) {
	}

	@Override
	public final void onHeartbeat(Message3 message) {
	}

	@Override
	public final void onRegistryEntry(TaggedField field) {
	}

	@Override
	public final void onSegments(byte[] bytes) {
	}

	@Override
	public final void onFileData(int first, int second, byte[] tunable, byte[] udpmiControl, RegdomainRepository regdomainRepository) {
	}

	@Override
	public final Widget hitTest(Point point) {
		return null;
	}
}
