/*
 * Horizontal slider whose value runs from 0 to 1. Layout turns the value into a pin x position
 * over a track 21 pixels shorter than the widget. A press off the pin jumps the value to the
 * pointer, and dragging then adds the pointer's horizontal travel scaled to that track. Each
 * change fires a change event, and subclasses draw between the track and the pin through
 * paintContent.
 */
package unnamed;

public class SliderWidget extends BaseWidget
{

	protected float value;
	protected Bounds trackBounds;
	protected Bounds trackDrawBounds;
	private boolean dragging;
	private Point dragOrigin;
	protected int pinX;
	protected int travel;
	private float dragStartValue;
	private boolean active;

	public SliderWidget()
	{
		dragging = false;
	}

	@Override
	public Size measure(Size availableSize, GlCanvas canvas)
	{
		// Fixed preferred size; only the height depends on sLayoutEnabled.
		return new Size(650, sLayoutEnabled ? 15 : 21);
	}

	@Override
	public void layout(GlCanvas canvas)
	{
		dirty = false;
		trackDrawBounds = new Bounds(bounds.x, bounds.y + 2, bounds.width, sLayoutEnabled ? 8 : 16);
		// The thumb area inside the track is the track frame shrunk by the nine-patch insets.
		trackBounds = NinePatchRegistry.getPatch(sLayoutEnabled ? "artwork/ubntnew_slider_thin_9.png" : "artwork/slider_9.png").shrink(trackDrawBounds);
		// Leaves 21 pixels for the pin, matching its hit width in isPointOnPin. Value 0.5 on a
		// 221-wide slider puts pinX at x + 100.
		travel = bounds.width - 21;
		pinX = bounds.x + (int)((float)travel * value);
	}

	@Override
	public final void paint(GlCanvas canvas)
	{
		if(dirty)
			layout(canvas);
		canvas.setColor(Color2.WHITE);
		canvas.drawFrame(sLayoutEnabled ? "artwork/ubntnew_slider_thin_9.png" : "artwork/slider_9.png", trackDrawBounds);
		paintContent(canvas);
		canvas.setColor(Color2.WHITE);
		if(sLayoutEnabled)
		{
			boolean onActive = active;
			String tex = onActive ? "artwork/ubntnew_horizontal_slider_pin_up.png" : "artwork/ubntnew_horizontal_slider_pin_up.png";
			canvas.drawImage(tex, pinX, trackDrawBounds.y - 4);
		} else
		{
			canvas.drawImage(active ? "artwork/slider_pin_active.png" : "artwork/slider_pin.png", pinX, bounds.y);
		}
	}

	/**
	 * Repeating the current state does nothing, so no redraw is requested.
	 */
	public final void setActive(boolean active)
	{
		if(this.active == active)
		{
			return;
		} else
		{
			this.active = active;
			setAlpha(active ? 1 : 0);
			requestRedraw();
			return;
		}
	}

	private boolean isPointOnPin(Point point)
	{
		return point.x >= pinX && point.x <= pinX + 21 && point.y >= bounds.y && point.y <= bounds.getBottom();
	}

	@Override
	protected final boolean handleEvent(EventBase event)
	{
		switch(event.eventType)
		{
		case 20: // '\024'
			MouseEvent2 mouseEvent = (MouseEvent2)event;
			Point point = mouseEvent.toPoint();
			if(!isPointOnPin(point))
			{
				// Subtracting 10 offsets the press by about half the pin width. On a 221-wide
				// slider, a press at x + 110 gives 100 / 200 = 0.5, clamped to 0..1.
				int relX = point.x - 10 - bounds.x;
				float delta = 1.0F / (float)(bounds.width - 21);
				float v = (float)relX * delta;
				if(v < 0.0F)
					v = 0.0F;
				else
				if(v > 1.0F)
					v = 1.0F;
				value = v;
				invalidateLayout();
				fireChange(new GenericEvent(this));
				requestRedraw();
			}
			// A drag starts on any press, including a jump, and runs from the value just set.
			dragging = true;
			dragOrigin = point;
			dragStartValue = value;
			notifyParentChanged();
			setSelected(true);
			break;

		case 21: // '\025'
			mouseEvent = (MouseEvent2)event;
			point = mouseEvent.toPoint();
			if(dragging)
			{
				// The total travel since the press is added to the starting value, so a 50-pixel
				// move on a 200-pixel track adds 0.25.
				int xDelta = point.x - dragOrigin.x;
				float delta = 1.0F / (float)(bounds.width - 21);
				value = dragStartValue + delta * (float)xDelta;
				if(value < 0.0F)
					value = 0.0F;
				else
				if(value >= 1.0F)
					value = 1.0F;
				invalidateLayout();
				fireChange(new GenericEvent(this));
				requestRedraw();
			} else
			if(isPointOnPin(mouseEvent.toPoint()))
				setActive(true);
			break;

		// Ending a drag clears only the drag flag and selection, while the value stays as it is.
		case 22: // '\026'
			if(dragging)
			{
				dragging = false;
				notifyChildAdded();
				setSelected(false);
			}
			break;

		case 29: // '\035'
			mouseEvent = (MouseEvent2)event;
			// Only a hover interval of 200 activates the pin highlight.
			if(mouseEvent.hoverInterval == 200)
				setActive(true);
			break;

		case 28: // '\034'
			setActive(false);
			break;
		}
		return true;
	}

	/**
	 * Uses the same mapping as layout, so a value of 1 lands 21 pixels short of the right edge.
	 */
	protected final int valueToX(float value)
	{
		int available = bounds.width - 21;
		return bounds.x + (int)((float)available * value);
	}

	protected void paintContent(GlCanvas canvas)
	{
	}
}
