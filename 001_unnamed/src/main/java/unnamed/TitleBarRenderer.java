package unnamed;

final class TitleBarRenderer extends TabPanel {
	TitleBarRenderer(UserEditPanel panel) {}

	// light header strip with a grey separator line under it
	@Override
	public final void paint(GlCanvas c) {
		// Light strip 50 px high with a grey line at its bottom edge.
		c.setColor(Color2.fromRgb(0x00EAEAEA));
		c.fillRect(bounds.x, bounds.y, bounds.width, 50);
		c.setColor(Color2.fromRgb(0x00B2B2B2));
		c.drawSegment(bounds.x, bounds.y + 50, bounds.getRight(), bounds.y + 50);
		// White is left as the current colour for the tabs drawn by super.paint.
		c.setColor(Color2.WHITE);
		super.paint(c);
	}
}
