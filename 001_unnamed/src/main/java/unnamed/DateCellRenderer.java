package unnamed;

/**
 * Draws a device field holding a time as its column shows it (the last contact as its age, as the details do).
 */
public final class DateCellRenderer implements Renderer {

	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
		if (!(row.node instanceof Device)) {
			list.drawDefaultCell(row, column, x, y, canvas);
			return;
		}
		Device device = (Device) row.node;
		Column3 property = device.getColumn(column.fieldName);
		if (property == null || !property.isAvailable(device)) {
			return;
		}
		canvas.setFont(list.getFontId());
		canvas.setColor(list.getTextColor());
		canvas.drawStringVCentered(property.getDisplayValue(device), x + list.getIndentValue(), y, list.getRowHeight());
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
