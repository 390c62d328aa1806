package unnamed;

/**
 * Draws the devices found by the first-run discovery: a device still waiting
 * for its SSH credentials gets a warning mark instead of its uplink icon.
 */
public final class DeviceNameRenderer extends AlertRenderer {

	private SettingsLoginWindow window;

	public DeviceNameRenderer(SettingsLoginWindow window, GameClient controller) {
		super(controller);
		this.window = window;
	}

	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
		if (row.node instanceof Device && window.pendingAuths.contains(Integer.valueOf(((Device) row.node).id))) {
			Size size = GlCanvas.getImageSize("artwork/warning_icon.png");
			canvas.setColor(Color2.WHITE);
			canvas.drawImage("artwork/warning_icon.png", x + 2, y + (list.getRowHeight() - size.height) / 2);
			x += size.width + 4;
		}
		super.draw(row, column, list, canvas, x, y);
	}
}
