/*
 * Paints a permission tree cell over the owner's control or monitor color, chosen by the row's
 * NodePermission, then draws the default cell content. It handles no events and accepts no rows.
 */
package unnamed;

final class PermissionRenderer implements Renderer {

	private RoleEditorPage owner;
	
	PermissionRenderer(RoleEditorPage page) {
		owner = page;
	}

	public void draw(TreeRow row, Column column, TreeList tree, GlCanvas c, int x, int y) {
		c.setColor(((NodePermission) row.node).isControl() ? owner.controlColor : owner.monitorColor);
		c.fillRect(x, y, column.width, tree.getRowHeight());
		tree.drawDefaultCell(row, column, x, y, c);
	}

	public boolean handleEvent(EventBase e, TreeRow n, Column column) {
		return false;
	}

	public boolean accepts(TreeRow n) {
		return false;
	}

}
