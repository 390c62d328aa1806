/*
 * Draws a text label followed on the same row by an optional child widget, over a grey background
 * with a line along the bottom of the margin-inset area. measure records the label width and child
 * size, and layout and paint read them, so measure has to run before either while a child is
 * present. layout centres the label-plus-child block horizontally and places the child just right
 * of the label; paint re-runs layout when dirty and clips the child to the field's bounds.
 */
package unnamed;

public final class LabeledField extends Widget
{
	private BorderInsets margin = new BorderInsets();
	private int offsetX = 0;
	private int offsetY = 0;
	private int labelWidth;
	private Size childSize;
	private int labelGap = 3;
	private int labelFont;
	private Color2 textColor = new Color2(0.1f, 0.1f, 0.1f);
	private Color2 borderColor = Color2.fromRgb(0xb2b2b2);

	public LabeledField(String label, Widget child)
	{
		new Color2(0.3f, 0.3f, 0.3f);
		labelFont = 3;
		this.label = label;
		this.child = child;
	}

	public LabeledField(String label)
	{
		new Color2(0.3f, 0.3f, 0.3f);
		labelFont = 3;
		this.label = label;
	}

	private String label;
	private Widget child;

	@Override
    public final Size measure(Size constraintSize, GlCanvas ctx)
	{
		ctx.setFont(labelFont);
		Size size = ctx.measureText(label);
		labelWidth = size.width;
		if (child != null)
		{
			childSize = child.measure(null, ctx);
			size.width += childSize.width;
			size.height = Math.max(size.height, childSize.height);
		}
		// Adds labelGap above and below: with the default gap of 3, a 20 px tall row becomes 26 px
		// before the margin is added.
		size.height += 0 + (labelGap << 1);
		return size.addInsets(margin);
	}

	@Override
    public final void layout(GlCanvas ctx)
	{
		dirty = false;
		if (child == null || bounds == null)
			return;
		Bounds r2 = bounds.inset(margin);
		int x = r2.getCenteredX(labelWidth + childSize.width);
		child.setBounds(x + labelWidth, bounds.y + labelGap, bounds.width - labelWidth, childSize.height);
	}

	@Override
    public final void paint(GlCanvas ctx)
	{
		if (dirty)
		{
			layout(ctx);
		}
		ctx.setColor(Color2.fromRgb(0xeaeaea));
		ctx.fillRectArea(bounds);
		Bounds r3 = bounds.inset(margin);
		int h = r3.height;
		ctx.setColor(textColor);
		ctx.setFont(labelFont);
		ctx.drawStringVCentered(label, r3.getCenteredX(labelWidth + (child != null ? childSize.width : 0)), r3.y, h);
		if (child != null)
		{
			Bounds oldClip = ctx.getClip();
			ctx.setClip(bounds);
			child.paint(ctx);
			ctx.setClipExact(oldClip);
		}
		{
			ctx.setColor(borderColor);
			ctx.drawPolyline(new int[]
			{ r3.x, r3.getBottom(), r3.getRight(), r3.getBottom() });
		}
	}
}
