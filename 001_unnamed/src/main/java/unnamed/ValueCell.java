package unnamed;

/**
 * A device's value of a field of the device detail summary; bold when the row's
 * style says so.
 */
public final class ValueCell extends TextLabel2 {

	private ViewTypePropView row;

	private Device device;

	/** width of the cell when it is laid out wide (0: as wide as the text) */
	private int wideWidth;

	public ValueCell(ViewTypePropView row, Device device) {
		super("");
		this.row = row;
		this.device = device;
		if (row.isStyleBold()) {
			borderWidth++;
		}
	}

	/**
	 * Gives the cell a fixed width; longer values are cut with "...".
	 */
	public final void setWideLayout(int width) {
		wideWidth = width;
	}

	private void updateText(GlCanvas canvas) {
		Column3 property = device.getColumn(row.propExpr);
		text = property != null && property.isAvailable(device) ? property.getDisplayValue(device) : "";
		if (wideWidth != 0 && text != null) {
			canvas.setFont(borderWidth);
			text = canvas.truncateText(text, wideWidth, "...");
		}
	}

	@Override
	public final Size measure(Size hint, GlCanvas canvas) {
		updateText(canvas);
		Size size = super.measure(hint, canvas);
		return wideWidth != 0 ? new Size(wideWidth, size.height) : size;
	}

	@Override
	public final void paint(GlCanvas canvas) {
		updateText(canvas);
		super.paint(canvas);
	}
}
