/*
 * Toolbar container painted with the row color behind its buttons, with insets of 10 on every
 * side.
 */
package unnamed;

final class ListToolbar extends Container {
	ListToolbar(BaseListPage page) {
	}

	@Override
	public final void paint(GlCanvas gl) {
		gl.setColor(BaseListPage.rowColor);
		gl.fillRectArea(this.bounds);
		// The background is filled before super.paint so the buttons draw over it, and the border
		// lines come last so they lie on top.
		super.paint(gl);
		// Left and top border lines
		gl.setColor(BaseListPage.headerColor);
		gl.drawSegment(this.bounds.x, this.bounds.y, this.bounds.x, this.bounds.getBottom());
		gl.setColor(BaseListPage.headerColor);
		gl.drawSegment(this.bounds.x, this.bounds.y, this.bounds.getRight(), this.bounds.y);
		gl.setColor(Color2.WHITE);
	}

	@Override
	public final BorderInsets getInsets() {
		return new BorderInsets(10, 10, 10, 10);
	}
}
