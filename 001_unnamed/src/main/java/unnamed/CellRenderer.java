package unnamed;

/**
 * Draws a cell as a progress bar ({@link BarStyle}) with the cell text on it;
 * the bar's fill is the item's value of the field {@link #getId()} in percent.
 */
public abstract class CellRenderer implements Renderer {

	/** field holding the progress in percent */
	public abstract String getId();

	/** whether the item is drawn as a bar (otherwise as a plain cell) */
	public abstract boolean isAvailable(Object row);

	/** sets up the bar for the item */
	public void configure(BarStyle style, Object info) {
		style.showText = true;
	}

	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
		if (!isAvailable(row.node)) {
			list.drawDefaultCell(row, column, x, y, canvas);
			return;
		}
		BarStyle style = new BarStyle();
		configure(style, row.node);
		style.text = list.getCellText(row, column);
		style.setArea(new Bounds(x + 2, y + 2, column.width - 4, list.getRowHeight() - 4));
		Object value = list.getModel().getValue(row.node, getId());
		float percent = 0.0F;
		if (value instanceof Number && ((Number) value).intValue() > 0) {
			percent = Math.min(((Number) value).intValue(), 100) / 100.0F;
		}
		style.paint(canvas, list.getScrollOffset(), percent);
	}

	@Override
	public final boolean handleEvent(EventBase event, TreeRow row, Column column) {
		return false;
	}

	@Override
	public final boolean accepts(TreeRow row) {
		return false;
	}
}
