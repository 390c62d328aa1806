/*
 * A horizontal time axis whose visible domain runs from selectedIndex to scrollOffset. zoom holds
 * domain units per pixel and comes from zoomLevel in 0..1 through a cubic mapping between
 * minZoomFactor and maxZoomLimit. drawCell uses the current units per pixel to pick a ScaleRange
 * from the static table. It then draws grid ticks, two-part date labels, a baseline and an
 * optional cursor line. drawRow pans the view, and zoomAt zooms around the mouse. fitWidth relies
 * on lastWidth, which only drawCell sets, so it needs a prior draw with plot bounds.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeAxis extends GridWidget
{
	/**
	 * Scanned in order by findScaleRange, and the first row whose tillSpp exceeds the current
	 * units per pixel wins. Each row gives a threshold, an annotation step, a grid step, two label
	 * formats, a unit suffix and an id.
	 */
	private static ScaleRange scaleRanges[] =
	{
		new ScaleRange(0.072F, 10, 2, new SimpleDateFormat("MMM-d HH:mm:"), new SimpleDateFormat("ss"), "s", 1),
		new ScaleRange(0.16F, 30, 5, new SimpleDateFormat("MMM-d HH:mm:"), new SimpleDateFormat("ss"), "s", 1),
		new ScaleRange(0.49F, 60, 10, new SimpleDateFormat("MMM-d HH:"), new SimpleDateFormat("mm"), "m", 2),
		new ScaleRange(0.71F, 120, 60, new SimpleDateFormat("MMM-d HH:"), new SimpleDateFormat("mm"), "m", 3),
		new ScaleRange(1.7F, 240, 60, new SimpleDateFormat("MMM-d HH:"), new SimpleDateFormat("mm"), "m", 3),
		new ScaleRange(4.7F, 600, 300, new SimpleDateFormat("MMM-d HH:"), new SimpleDateFormat("mm"), "m", 3),
		new ScaleRange(13.7F, 1800, 600, new SimpleDateFormat("MMM-d HH:"), new SimpleDateFormat("mm"), "m", 3),
		new ScaleRange(40F, 3600, 1200, new SimpleDateFormat("MMM-d "), new SimpleDateFormat("HH"), "h", 3),
		new ScaleRange(100F, 7200, 1800, new SimpleDateFormat("MMM-d "), new SimpleDateFormat("HH"), "h", 3),
		new ScaleRange(95F, 14400, 1800, new SimpleDateFormat("MMM-d "), new SimpleDateFormat("HH"), "h", 3),
		new ScaleRange(237F, 28800, 7200, new SimpleDateFormat("MMM-d "), new SimpleDateFormat("HH"), "h", 3),
		new ScaleRange(637F, 43200, 14400, new SimpleDateFormat("MMM-d "), new SimpleDateFormat("HH"), "H", 3),
		new ScaleRange(1880F, 86400, 43200, new SimpleDateFormat("MMM-"), new SimpleDateFormat("d"), "", 3),
		new ScaleRange(10000F, 172800, 86400, new SimpleDateFormat("MMM-"), new SimpleDateFormat("d"), "", 3)
	};
	private int annotationPadding;
	private int labelPadding;
	private Color2 gridColor;
	/**
	 * Plot width from the last drawCell; fitWidth and its setStartFromWidth call use it.
	 */
	private int lastWidth;
	private Integer cursor;
	/**
	 * Domain units per pixel; only recalculateZoom assigns it, so it is always derived from
	 * zoomLevel and the two limits.
	 */
	private float zoom;
	private float minZoomFactor;
	private float maxZoomLimit;
	private float zoomLevel;
	private float zoomStep;
	/**
	 * Fixed at 24 and reported through getCount.
	 */
	private int height;

	public TimeAxis()
	{
		annotationPadding = 3;
		labelPadding = 6;
		height = 24;
		gridColor = Color2.BLACK;
		zoom = 0.0F;
		minZoomFactor = 0.03F;
		maxZoomLimit = 3456F;
		zoomLevel = 0.0F;
		zoomStep = 0.02F;
		// With zoomLevel 0 this yields zoom = minZoomFactor = 0.03.
		recalculateZoom();
	}

	public TimeAxis(int domain_min, int domain_max)
	{
		annotationPadding = 3;
		labelPadding = 6;
		height = 24;
		gridColor = Color2.BLACK;
		zoom = 0.0F;
		minZoomFactor = 0.03F;
		maxZoomLimit = 3456F;
		zoomLevel = 0.0F;
		zoomStep = 0.02F;
		// selectedIndex is the domain start and scrollOffset the domain end.
		selectedIndex = domain_min;
		scrollOffset = domain_max;
		recalculateZoom();
	}

	@Override
	public final void rebuild()
	{
	}

	@Override
	public final int getCount()
	{
		return height;
	}

	private ScaleRange findScaleRange(Bounds area)
	{
		// Example: a span of 3600 across 600 px gives 6 units per pixel. The first threshold above
		// 6 is 13.7, so labels fall every 1800 units and grid steps every 600.
		int span = scrollOffset - selectedIndex;
		float spp = (float)span / (float)area.width;
		ScaleRange ranges[] = scaleRanges;
		// The bound 14 equals the table length and has to follow it if rows are added.
		for (int k = 0; k < 14; k++)
		{
			ScaleRange range = ranges[k];
			if (spp < range.tillSpp)
				return range;
		}

		// Reached when the units per pixel reach or pass every threshold.
		return null;
	}

	@Override
	public final String getLabel(int y)
	{
		return null;
	}

	public final int getSpan()
	{
		return scrollOffset - selectedIndex;
	}

	@Override
	public final void drawCell(GlCanvas gg, Bounds plotBounds, Bounds axisBounds, Color2 majorColor, Color2 minorColor)
	{
		gg.setFont(gap);
		int span = scrollOffset - selectedIndex;
		// A zero span would make the units per pixel zero and the pixel positions divide by zero,
		// so nothing is drawn.
		if (span == 0)
		{
			return;
		}

		if (plotBounds != null)
		{
			Bounds actual = plotBounds;
			lastWidth = actual.width;
			float spp = (float)span / ((float)axisBounds.width);
			ScaleRange scale = findScaleRange(axisBounds);
			// Starts at the first gridStep multiple at or below the start, e.g. start 1000 with
			// step 600 begins at 600, and the negative offset it gives is skipped.
			for (int i = (selectedIndex / scale.gridStep) * scale.gridStep; i < scrollOffset; i += scale.gridStep)
			{
				int rawX = i - selectedIndex;
				if (rawX < 0)
					continue;

				int x = actual.x + (int)(((float)rawX) / spp);
				// A line at the very left edge of the plot is skipped.
				if (x == actual.x)
					continue;
				// Multiples of annStep get the major colour and all other grid steps get the minor
				// colour.
				gg.setColor(i % scale.annStep == 0 ? majorColor : minorColor);
			}
		}

		if (axisBounds != null) {
			Bounds oldClip = gg.getClip();
			gg.setClip(axisBounds);
			float spp = (float)span / ((float)axisBounds.width);
			ScaleRange scale;
			if ((scale = findScaleRange(axisBounds)) == null)
				return;

			gg.setColor(color);
			int y1 = axisBounds.getBottom();
			// Small grid ticks rise annotationPadding (3 px) above the bottom edge.
			int y2 = axisBounds.getBottom() - annotationPadding;
			for (int i = (selectedIndex / scale.gridStep) * scale.gridStep; i < scrollOffset; i += scale.gridStep)
			{
				int rawX = i - selectedIndex;
				if (rawX < 0)
					continue;

				int x = axisBounds.x + (int)(((float)rawX) / spp);
				gg.drawPolyline(new int[]
				{
					x, y2, x, y1
				});
			}

			y1 = axisBounds.getBottom();
			y2 = axisBounds.getBottom() - labelPadding;
			// Label text sits 6 + 16 = 22 px above the bottom edge.
			int text_y = axisBounds.getBottom() - labelPadding - 16;
			// Runs one annStep past the end, so a label whose tick lies just beyond the right edge
			// still shows its visible part inside the clip.
			for (int i = (selectedIndex / scale.annStep) * scale.annStep; i < scrollOffset + scale.annStep; i += scale.annStep)
			{
				int rawX = i - selectedIndex;
				if (rawX < 0)
					continue;

				int x = axisBounds.x + (int)(((float)rawX) / spp);
				Date c = TimeUtils.toDate(i);
				String line1 = scale.dateFormat != null ? scale.dateFormat.format(c) : "";
				String line2 = scale.timeFormat.format(c) + scale.unit;
				gg.setFont(padding);
				int w1 = gg.measureWidth(line1);
				gg.setFont(gap);
				int w2 = gg.measureWidth(line2);
				int w2h = w2 / 2;
				gg.setFont(padding);
				gg.setColor(gridColor);
				// The lower part is centred on x and the upper part ends where it begins. For
				// example, w1 = 40 and w2 = 20 put line1 at x − 50 and line2 at x − 10.
				gg.drawString(line1, x - (w2h + w1), text_y);
				gg.setFont(gap);
				gg.setColor(color);
				gg.drawString(line2, x - w2h, text_y);
				gg.setColor(color);
				gg.drawPolyline(new int[]
				{
					x, y2, x, y1
				});
			}

			gg.setColor(color);
			gg.drawPolyline(new int[]
			{
				axisBounds.x, axisBounds.getBottom(), axisBounds.getRight(), axisBounds.getBottom()
			});
			gg.setClipExact(oldClip);
		}

		// The cursor is drawn only strictly inside the span. Its scale comes from axisBounds and
		// its position from plotBounds, and the line covers the upper half of the plot, 1 px right
		// of the computed x.
		if (cursor != null && cursor.intValue() > selectedIndex && cursor.intValue() < scrollOffset)
		{
			float pixelsPerSecond = (float)axisBounds.width / (float)span;
			int cursorX = (int)(((float)(cursor.intValue() - selectedIndex)) * pixelsPerSecond) + plotBounds.x;
			gg.setColor(Color2.GRAY);
			gg.setLineWidth(1);
			gg.drawSegment(cursorX + 1, plotBounds.y, cursorX + 1, plotBounds.y + plotBounds.height / 2);
			gg.setLineWidth(1);
		}
	}

	@Override
	public final void drawBackground(GlCanvas gg, Bounds area)
	{
	}

	public final void setStartFromWidth(int w)
	{
		// Keeps the end fixed and places the start w pixels' worth of domain before it.
		selectedIndex = scrollOffset - (int)((float)w * zoom);
	}

	public final void setRange(int center, int w)
	{
		// Example: w = 600 and zoom 2 give dx = 1200, so the range becomes center − 600 to center
		// + 600.
		int dx = (int)((float)w * zoom);
		selectedIndex = center - dx / 2;
		scrollOffset = center + dx / 2;
	}

	@Override
	public final void drawRow(int vx, Bounds bounds, int min, int max)
	{
		// Pans by vx pixels converted to domain units and clamps the end to max. If the start then
		// falls below min, the window is shifted so that it starts near min with the same width.
		scrollOffset += (int)(zoom * (float)vx);
		if (scrollOffset > max)
			scrollOffset = max;
		setStartFromWidth(bounds.width);
		if (selectedIndex < min)
		{
			scrollOffset = min + (int)((float)bounds.width * zoom);
			setStartFromWidth(bounds.width);
		}
	}

	public final Integer getCursor()
	{
		return cursor;
	}

	public final void setCursor(Integer integer)
	{
		cursor = integer;
	}

	public final void setMaxSpan(float v)
	{
		maxZoomLimit = 432F;
		// Recomputing keeps zoom consistent with the new limit at the unchanged zoomLevel.
		recalculateZoom();
	}

	public final void setMinSpan(float v)
	{
		minZoomFactor = 0.3F;
		recalculateZoom();
	}

	public final float getZoomLevel()
	{
		return zoomLevel;
	}

	private void recalculateZoom()
	{
		// Equivalent to min + level³·(max − min). Example: level 0.5 with the limits 0.03 and 3456
		// gives 0.03 + 0.125·3455.97 ≈ 432.03, and level 1 gives 3456.
		float v = zoomLevel * (float)Math.pow(maxZoomLimit - minZoomFactor, 0.3333333432674408D);
		zoom = minZoomFactor + (float)Math.pow(v, 3D);
	}

	public final void zoomAt(int ticks, Point point, Bounds bounds, int domain)
	{
		// s is the domain value under the mouse. The end is rebuilt from s with the new zoom, so
		// that value stays under the pointer, capped at domain. Non-negative ticks raise
		// zoomLevel, which widens the span; negative ticks lower it.
		int s = scrollOffset - (int)(((float)(bounds.getRight() - point.x)) * zoom);
		zoomLevel += ticks >= 0 ? zoomStep : -zoomStep;
		if (zoomLevel > 1.0F)
			zoomLevel = 1.0F;
		else
		if (zoomLevel < 0.0F)
			zoomLevel = 0.0F;
		recalculateZoom();
		scrollOffset = s + (int)(((float)(bounds.getRight() - point.x)) * zoom);
		if (scrollOffset > domain)
			scrollOffset = domain;
		selectedIndex = scrollOffset - (int)(((float)bounds.width) * zoom);
	}

	public final float getScale()
	{
		return zoom;
	}

	public final void fitWidth(float v)
	{
		// Inverts recalculateZoom for a span of v + 5 over lastWidth. Example: v = 995 and
		// lastWidth 500 give factor 2 and level ≈ cbrt(1.97/3455.97) ≈ 0.083. The max(0) keeps
		// Math.pow from returning NaN for factors below the minimum, and a lastWidth of 0 makes
		// the factor infinite, which clamps to level 1.
		v = v + 5F;
		float factor = (float)v / (float)lastWidth;
		zoomLevel = (float)Math.pow(Math.max(0.0F, (factor - minZoomFactor) / (maxZoomLimit - minZoomFactor)), 0.3333333432674408D);
		if (zoomLevel > 1.0F)
			zoomLevel = 1.0F;
		else
		if (zoomLevel < 0.0F)
			zoomLevel = 0.0F;
		recalculateZoom();
		setStartFromWidth(lastWidth);
	}

	public final void setGridColor(Color2 gridColor)
	{
		this.gridColor = gridColor;
	}

	public final void setZoomLevel(float zoomlevel1)
	{
		// The level is not clamped here, so values outside 0..1 push zoom beyond its two limits.
		zoomLevel = zoomlevel1;
		recalculateZoom();
	}
}
