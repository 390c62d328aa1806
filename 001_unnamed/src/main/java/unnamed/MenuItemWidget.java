/*
 * Fixed-size menu tile that wraps one button. It shows a highlighted box while the button is
 * hovered or pressed, and can draw a grey subtitle under the label. Layout is redone and a redraw
 * requested on two specific event types.
 */
package unnamed;

public final class MenuItemWidget extends ImagePanel
{
	private Button2 item;
	private String placeholderImage;
	private String boxImage;
	private Size size;
	private String subtitle;
	
	public MenuItemWidget(ControlPanel panel, Button2 item)
	{
		// The placeholder is the resting artwork. boxImage is swapped in by paint.
		placeholderImage = "artwork/ubntnew_transparent_placeholder_9.png";
		boxImage = "artwork/ubntnew_light_blue_rounded_box_9.png";
		size = new Size(280, 58);
		this.item = item;
		artwork = placeholderImage;
		opaque = true;
		addFixedSpacer(0, 0);
		addWrapped(item);
	}
	
	public MenuItemWidget(ControlPanel panel, Button2 item, String subtitle)
	{
		placeholderImage = "artwork/ubntnew_transparent_placeholder_9.png";
		boxImage = "artwork/ubntnew_light_blue_rounded_box_9.png";
		size = new Size(280, 58);
		this.item = item;
		// Prefixing two spaces pushes the label right, away from the icon.
		item.setLabel("  " + item.getLabel());
		this.subtitle = subtitle;
		artwork = placeholderImage;
		opaque = true;
		addFixedSpacer(0, 0);
		addWrapped(item);
	}
	
	/**
	 * Always 280 by 58, whatever space is offered.
	 */
	public final Size measure(Size availableSpace, GlCanvas canvas)
	{
		return size;
	}
	
	protected final boolean handleEvent(EventBase event)
	{
		// Events 28 and 29 are consumed after forcing relayout and redraw. Every other event
		// returns false.
		switch (event.eventType)
		{
		case 28:
			invalidateLayout();
			requestRedraw();
			return true;
		case 29:
			invalidateLayout();
			requestRedraw();
			return true;
		}

		return false;
	}

	public final void paint(GlCanvas canvas)
	{
		// Chosen before super.paint so the background drawn there matches the button's current
		// state.
		artwork = (item.isActive() || item.isPressed()) ? boxImage : placeholderImage;
		super.paint(canvas);
		
		if (subtitle != null)
		{
			// Drawn at offset 72,35 from the tile's corner. White is set again afterwards for
			// later drawing.
			canvas.setFont(2);
			canvas.setColor(Color2.fromRgb(0x646464));
			canvas.drawString(subtitle, bounds.x + 72, bounds.y + 35);
			canvas.setColor(Color2.WHITE);
		}
	}
}
