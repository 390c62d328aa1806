/*
 * Table that tells its page to reload after every structural change and draws a left border line.
 */
package unnamed;

final class EntityTable extends TreeTable {
	private BaseListPage page;

	EntityTable(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void onItemRemoved(int layout) {
		// A removal reloads with focus cleared, while insert, add and move keep the selection of
		// items still present; each one then refreshes the button states.
		this.page.refreshTable(Boolean.valueOf(false));
		this.page.refresh();
	}

	@Override
	public final void onItemInserted(Node2 node, int layout) {
		this.page.refreshTable(Boolean.valueOf(true));
		this.page.refresh();
	}

	@Override
	public final void onItemAdded(Node2 node) {
		this.page.refreshTable(Boolean.valueOf(true));
		this.page.refresh();
	}

	@Override
	public final void onItemMoved(Node2 node, int layout) {
		this.page.refreshTable(Boolean.valueOf(true));
		this.page.refresh();
	}

	@Override
	public final void paint(GlCanvas gl) {
		// The line is drawn after the table content so it lies on top, and the color is then left
		// as white.
		super.paint(gl);
		// Left border line
		gl.setColor(BaseListPage.headerColor);
		gl.drawSegment(this.bounds.x, this.bounds.y, this.bounds.x, this.bounds.getBottom());
		gl.setColor(Color2.WHITE);
	}
}
