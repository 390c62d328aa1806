/*
 * Presents the wrapped server as a LabelNode with 30-high lines. Name, selection, item and user
 * object come from the server, and getText picks an image path by selection state.
 */
package unnamed;

public final class ServerIconItem extends LabelNode
{
	/**
	 * Chosen once during class initialization from Widget.sLayoutEnabled, so later changes to that
	 * flag do not change it; the selected image is the same either way.
	 */
	private static final String SERVER_ICON_PATH;
	private AirControlServer server;

	@Override
	public final GroupItem getItem()
	{
		return this.server;
	}

	@Override
	public final boolean isSelected()
	{
		return Utils.isSelected(this.server);
	}

	@Override
	public final Object getUserObject()
	{
		return this.server;
	}

	@Override
	public final int[] getGlyphWidths()
	{
		return null;
	}

	@Override
	public final String getName()
	{
		return this.server.getName();
	}

	@Override
	public final void drawSelectionHalo(GlCanvas canvas)
	{
	}

	@Override
	public final String getText()
	{
		return this.isSelected() ? "artwork/ubntnew_server_icon2_selected.png" : SERVER_ICON_PATH;
	}

	@Override
	public final int getLineHeight()
	{
		return 30;
	}

	public ServerIconItem(AirControlServer server)
	{
		this.server = server;
	}

	static
	{
		SERVER_ICON_PATH = Widget.sLayoutEnabled ? "artwork/ubntnew_server_icon2.png" : "artwork/server_icon.png";
	}
}
