/*
 * A toggleable legend entry that draws a colour swatch followed by its text, with a hover frame
 * behind it. One event type flips the checked state and sets pressed; a later event fires a change
 * event to listeners, but only if pressed is still set. Two more event types set and clear the
 * hover flag. Widget.sLayoutEnabled chooses between two artwork sets, and it also changes the text
 * offset and vertical nudge, so measure and paint must agree on those offsets.
 */
package unnamed;

public final class LegendItem extends Widget
{
	private String text;
	private Color2 color;
	private Color2 normalColor;
	private Color2 activeColor;
	private int boxSize;
	private int boxPadding;
	private int textOffset;
	private int boxOffset;
	private boolean hovered;
	private boolean checked;
	private boolean pressed;

	public LegendItem(String s, Color2 c, boolean isChecked)
	{
		normalColor = Color2.BLACK;
		activeColor = Color2.GRAY;
		boxSize = 6;
		boxPadding = 3;
		textOffset = 12;
		// Both measure and paint add this offset, so the text starts 12 + 3 = 15 px from the left
		// edge without the layout flag and 18 px with it.
		boxOffset = !Widget.sLayoutEnabled ? 3 : 6;
		text = s;
		color = c;
		checked = isChecked;
	}

	@Override
	public final Size measure(Size constraints, GlCanvas gg)
	{
		gg.setFont(0);
		Size size = gg.measureText(text);
		// Only the width grows to leave room for the swatch; the height is the measured text
		// height as returned.
		size.width = size.width + textOffset + boxOffset;
		return size;
	}

	@Override
	protected final boolean handleEvent(EventBase ev)
	{
		switch (ev.eventType)
		{
		// Checked flips on this event rather than on the later one, and pressed records that the
		// later event should fire the change.
		case 20: // '\024'
			pressed = true;
			checked = !checked;
			requestRedraw();
			notifyParentChanged();
			break;

		case 22: // '\026'
			// A release without a preceding press on this item fires nothing and leaves pressed
			// false.
			if (pressed)
			{
				notifyChildAdded();
				pressed = false;
				fireChange(new GenericEvent(this));
				requestRedraw();
			}
			break;

		case 27: // '\033'
			hovered = true;
			requestRedraw();
			break;

		case 28: // '\034'
			hovered = false;
			requestRedraw();
			break;
		}
		// Every event is reported as handled, including types not listed above.
		return true;
	}

	@Override
	public final void paint(GlCanvas gc)
	{
		Bounds b;
		if (hovered)
		{
			b = bounds;
			gc.setColor(Color2.WHITE);
			if (!Widget.sLayoutEnabled)
			{
				// The frame extends 3 px past the bounds on every side.
				gc.drawFrame("artwork/transparent_rounded_box_9.png", new Bounds(b.x - 3, b.y - 3, b.width + 6, b.height + 6));
			}
			else
			{
				Size az = TextureCache.getSize("artwork/ubntnew_chart_legend2_on.png");
				// The frame height comes from the texture size of the swatch image, not from the
				// widget bounds.
				gc.drawFrame("artwork/ubntnew_chart_legend_over_9.png", new Bounds(b.x, b.y, b.width + 6, az.height));
			}
		}
		b = bounds;
		gc.setFont(0);
		if (Widget.sLayoutEnabled)
		{
			if (checked)
			{
				gc.setColor(Color2.WHITE);
				gc.drawImage("artwork/ubntnew_chart_legend2_off.png", b.x, b.y);
			}
			else
			{
				gc.setColor(color);
				gc.drawImage("artwork/ubntnew_chart_legend2_on.png", b.x, b.y);
			}
		}
		else
		{
			gc.setColor(Color2.WHITE);
			gc.drawImage("artwork/legend_box.png", b.x, b.y);
			gc.setColor(color);
			gc.fillRect(b.x + boxPadding, b.y + boxPadding, boxSize, boxSize);
		}
		// The same offset that measure added to the width, so the text ends inside the measured
		// size.
		int xoff = b.x + textOffset + boxOffset;
		gc.setColor(checked ? activeColor : normalColor);
		gc.drawString(text, xoff, Widget.sLayoutEnabled ? b.y - 1 : b.y - 2);
		if (checked && !Widget.sLayoutEnabled)
		{
			gc.setColor(Color2.WHITE);
			// In the classic layout a checked item gets an extra mark over the swatch, shifted 2
			// px up and left of the box padding.
			gc.drawImage("artwork/small_x.png", b.x + boxPadding - 2, b.y + boxPadding - 2);
		}
	}
}
