/*
 * Thin zoom slider bound to a grid. attach copies the grid's zoom level into value and adds two
 * listeners: one pushes slider changes to the grid, the other pulls grid updates back. layout
 * places the track and pin, then tries to fit the "minutes", "hours" and "days" labels.
 * paintContent draws those labels only if layout found they fit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TimeSlider extends SliderWidget
{
	/**
	 * Set by layout: true only when every tick label fits without overlap.
	 */
	private boolean dirty2;
	/**
	 * Used as the font id for the tick labels.
	 */
	private int strokeWidth;
	GridPanel host;
	private List ticks;
	/**
	 * One Point for each tick, reused and overwritten on each layout.
	 */
	private List tickPositions;
	
	public TimeSlider()
	{
		strokeWidth = 1;
	}
	
	public final void attach(GridPanel host)
	{
		this.host = host;
		value = host.getContent().getZoomLevel();
		invalidateLayout();
		addChangeListener(new TimeSliderRefreshAction(this));
		host.addListener(new TimeSliderListener(this));
	}
	
	public final void layout(GlCanvas canvas)
	{
		if (sLayoutEnabled)
		{
			dirty = false;
			String artwork = sLayoutEnabled ? "artwork/ubntnew_slider_thin_9.png" : "artwork/slider_9.png";
			NinePatchSpec patch = NinePatchRegistry.getPatch(artwork);
			Bounds stretchBounds = new Bounds(bounds.x, bounds.y, bounds.width, 8);
			trackBounds = patch.shrink(stretchBounds);
			// For example, width 650 gives travel 629, and value 0.5 puts pinX at bounds.x plus
			// 314, because the cast truncates 314.5.
			travel = bounds.width - 21;
			pinX = bounds.x + (int)(travel * value);
			trackDrawBounds = new Bounds(bounds.x, bounds.y + 20, bounds.width, sLayoutEnabled ? 8 : 16);
		}
		else
			super.layout(canvas);
		
		// Ticks are built once and kept. tickPositions takes its size from this list on first
		// layout.
		if (ticks == null)
		{
			ticks = new ArrayList();
			ticks.add(new SliderTick("minutes", 0.08F));
			ticks.add(new SliderTick("hours", 0.25F));
			ticks.add(new SliderTick("days", 0.5F));
		}

		if (tickPositions == null)
		{
			tickPositions = new ArrayList();

			for(int i = 0; i != ticks.size(); ++i)
				tickPositions.add(new Point());
		}

		// Calculate the layout for the labels. The labels will only be drawn if they all fit within the predefined track bounds.
		int lastRight = -1;
		dirty2 = true;
		// The same font as in paintContent, so the widths measured here match the drawn text.
		canvas.setFont(strokeWidth);

		for (int i = 0; i != ticks.size(); ++i)
		{
			SliderTick tick = (SliderTick)ticks.get(i);
			int pos = valueToX(tick.fraction);
			Size textSize = canvas.measureText(tick.label);
			int left = pos - textSize.width / 2;
			int right = left + textSize.width;

			// A label fails if it touches or overlaps the previous one or leaves the track. Later
			// labels are then not placed, and all labels are hidden.
			if (left <= lastRight || left < trackBounds.x || right >= trackBounds.getRight())
			{
				dirty2 = false;
				break;
			}

			Point output = (Point)tickPositions.get(i);
			output.x = left;
			output.y = trackBounds.y;
			lastRight = right;
		}
	}
	
	protected final void paintContent(GlCanvas canvas)
	{
		if (dirty2)
		{
            canvas.setFont(strokeWidth);
            canvas.setColor(Color2.GRAY);
			
			for (int i = 0; i != ticks.size(); ++i)
			{
				Point pos = (Point)tickPositions.get(i);
				canvas.drawString(((SliderTick)ticks.get(i)).label, pos.x, pos.y);
			}
		}
	}
	
	public final Size measure(Size availableSpace, GlCanvas canvas)
	{
		// Fixed at 650 by 34 in this mode. Otherwise the base size is used.
		if (sLayoutEnabled)
			return new Size(650, 34);

		return super.measure(availableSpace, canvas);
	}
}
