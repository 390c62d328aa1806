/*
 * Container that lines its children up left to right on a nine-patch background, centred
 * vertically.
 */
package unnamed;

public class ToolRibbon extends Container
{
	private String backgroundImage = "artwork/tool_ribbon_9.png";
	private int itemSpacing = 10;

	public ToolRibbon()
	{
	}

	/**
	 * Starts at the left of the background's stretched rect and adds itemSpacing between items;
	 * each child is measured with no constraint, given its bounds and laid out at once. With r.x
	 * 5, spacing 10 and widths 30 and 40, the children start at 5 and 45.
	 */
	@Override
    public final void layout(GlCanvas ctx)
	{
		NinePatchRegistry registry = NinePatchRegistry.getInstance();
		Bounds r = registry.getStretchedRect(backgroundImage, bounds);
		int x = r.x;
		int centerY = r.getCenterY();
		for (int i = 0; i != children.size(); i++)
		{
			Widget w = (Widget) children.get(i);
			if (i != 0)
			{
				x += itemSpacing;
			}
			Size s = w.measure(null, ctx);
			w.setBounds(x, centerY - (s.height / 2), s.width, s.height);
			w.layout(ctx);
			x += s.width;
		}
	}

	/**
	 * Width is the sum of child widths plus spacing between each pair plus the horizontal padding;
	 * height is the background image's own height.
	 */
	@Override
    public final Size measure(Size constraintSize, GlCanvas ctx)
	{
		NinePatchRegistry registry = NinePatchRegistry.getInstance();
		NinePatchSpec ninePatch = registry.findPatch(backgroundImage);
		int width = 0;
		for (int i = 0; i != children.size(); i++)
		{
			Widget w = (Widget) children.get(i);
			if (i != 0)
			{
				width += itemSpacing;
			}
			width += w.measure(null, ctx).width;
		}
		width += ninePatch.padding.getHorizontal();
		return new Size(width, GlCanvas.getImageSize(backgroundImage).height);
	}

	@Override
    public final void paint(GlCanvas ctx)
	{
		if (dirty)
		{
			layout(ctx);
		}
		{
			ctx.setColor(Color2.WHITE);
			ctx.drawFrame(backgroundImage, bounds);
		}
		// Background first, then the children drawn by Container on top.
		super.paint(ctx);
	}

	public final void setBackgroundImage(String x)
	{
		backgroundImage = x;
	}

	public final void setItemSpacing(int x)
	{
		itemSpacing = x;
	}
}
