/*
 * Paints a topology row on the tint stored for its node in the owner's nodeColors, then draws the
 * normal alert rendering. Nodes without a tint get no fill.
 */
package unnamed;

final class TopologyRenderer extends AlertRenderer {

	private RoleEditorPage owner;
	
	TopologyRenderer(RoleEditorPage page, DeviceManager s) {
		super(s);
		owner = page;
	}
	
	public void draw(TreeRow row, Column column, TreeList tree, GlCanvas c, int x, int y) {
		Color2 color = (Color2) owner.nodeColors.get((Node2) row.node);
		if (color != null) {
			c.setColor(color);
			c.fillRect(x, y, column.width, tree.getRowHeight());
		}
		super.draw(row, column, tree, c, x, y);
	}
}
