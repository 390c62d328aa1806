/*
 * Small text balloon drawn on a nine-patch image, sized to its text and shifted left to stay
 * within the root widget.
 */
package unnamed;

public final class Tooltip extends Widget
{
	private String backgroundImage = "artwork/ubnt_tooltip.png";
	private int fontSize = 2;
	private String text;
	private Color2 textColor = Color2.BLACK;
	private int textPadding = 4;

	public Tooltip(String text)
	{
		this.text = text;
	}

	/**
	 * The 5 by 5 size is only a starting value: invalidating the layout makes the next paint size
	 * it from the text.
	 */
	public final void showAt(int x, int y, Widget parent)
	{
		bounds = new Bounds(x, y, 5, 5);
		parent.attachBalloon(this);
		invalidateLayout();
		requestRedraw();
	}

	/**
	 * Switches to the tooltip font only while measuring and restores the caller's font; the
	 * nine-patch adds its padding, and textPadding is added on both sides.
	 */
	@Override
    public final Size measure(Size constraintSize, GlCanvas surface)
	{
		int ofont = surface.getFont();
		surface.setFont(fontSize);
		NinePatchSpec ninePatch = NinePatchRegistry.getPatch(backgroundImage);
		Size size = ninePatch.expandedSize(surface.measureText(text));
		size.width += textPadding << 1;
		surface.setFont(ofont);
		return size;
	}

	@Override
    public final void layout(GlCanvas surface)
	{
		dirty = false;
		Size s = measure(null, surface);
		bounds.width = s.width;
		bounds.height = s.height;
		// keep the tooltip inside the root's right edge
		int right = getRoot().getBounds().getRight();
		int btRigth = bounds.getRight();
		// Example: a root right edge of 800 and a tooltip right edge of 830 moves x left by 30.
		if (btRigth > right)
		{
			bounds.x -= btRigth - right;
		}
	}

	@Override
    public final void paint(GlCanvas surface)
	{
		if (dirty)
		{
			layout(surface);
		}
		int ofont = surface.getFont();
		surface.setFont(fontSize);
		surface.setColor(Color2.WHITE);
		surface.drawFrame(backgroundImage, bounds);
		NinePatchSpec ninePatch = NinePatchRegistry.getPatch(backgroundImage);
		surface.setColor(textColor);
		// Text starts inside the frame padding, shifted right by textPadding.
		surface.drawString(text, bounds.x + ninePatch.padding.left + textPadding, bounds.y + ninePatch.padding.top);
		surface.setFont(ofont);
	}
}
