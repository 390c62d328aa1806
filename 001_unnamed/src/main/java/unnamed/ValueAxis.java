/*
 * A vertical value axis. drawBackground chooses a SubUnit from scaleSource by the visible range
 * and picks a round tick step from 1, 2, 2.5, 5 or 10 times a power of ten that fits the label
 * count. It then builds TickInfo entries and a matching DecimalFormat, and sets height to the
 * widest label plus padding, which getCount reports. drawCell only paints the stored ticks, and
 * getLabel reuses trueSpan, currentRange and formatter, so drawBackground must run before either
 * of them.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ValueAxis extends GridWidget
{
	private int height;
	private int tickPadding = 5;
	private int labelPadding = 2;
	private List ticks = new ArrayList();
	private NumberFormats scaleSource;

	public ValueAxis(int domain_min, int domain_max, int value_min, int value_max, NumberFormats unitFormat)
	{
		selectedIndex = domain_min;
		scrollOffset = domain_max;
		// −1 until drawBackground has measured the labels.
		height = -1;
		scaleSource = unitFormat;
	}

	@Override
	public final void drawCell(GlCanvas gg, Bounds plotBounds, Bounds cellBounds, Color2 fgColor, Color2 bgColor)
	{
		int pxlx1 = plotBounds != null ? plotBounds.x : 0;
		int pxlx2 = plotBounds != null ? plotBounds.getRight() : 0;
		int acx = cellBounds.getRight();
		int rly = cellBounds.getBottom();
		gg.setFont(padding);

		for (Iterator i = ticks.iterator(); i.hasNext();)
		{
			TickInfo info = (TickInfo)i.next();
			gg.setColor(color);
			// Labels are right-aligned against the axis right edge, offset by labelPadding.
			gg.drawString(info.label, acx - info.textWidth - labelPadding, rly - info.textY - 2);
			if (plotBounds != null)
				gg.drawSegment(acx - 2, rly - info.lineY, acx, rly - info.lineY);
			if (plotBounds != null)
			{
				gg.setColor(bgColor);
				gg.drawSegment(pxlx1, rly - info.lineY, pxlx2, rly - info.lineY);
			}
		}

		gg.setColor(color);
		gg.drawSegment(cellBounds.getRight(), cellBounds.y, cellBounds.getRight(), cellBounds.getBottom());
		gg.setFont(1);
		if (currentRange != null)
		{
			String label = currentRange.getDisplayName();
			Size sd = gg.measureText(label);
			// The unit name is drawn right-aligned at the bottom of the cell in font 1.
			gg.drawString(label, acx - sd.width - labelPadding, rly - sd.height);
		}
	}

	@Override
	public final int getCount()
	{
		return height;
	}

	@Override
	public final boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public final void setEnabled(boolean enabled1)
	{
		enabled = enabled1;
	}

	@Override
	public final void drawRow(int i, Bounds bounds, int cp, int cols)
	{
	}

	private float niceSteps[] =
	{
		1.0F, 2.0F, 2.5F, 5F, 10F
	};
	private SubUnit currentRange;
	private float trueSpan;
	private DecimalFormat formatter;
	private float tickSpacing;

	@Override
	public final String getLabel(int y)
	{
		// Converts pixels above the bottom to a value using trueSpan over the bounds height.
		// Example: trueSpan 100 over 200 px, start 0 and divisor 1 turn 80 px into 40. The value
		// is rounded at divisor resolution before formatting.
		float onePixel = (trueSpan * 1.0F) / (float)bounds.height;
		float pos1 = (float)bounds.getBottom() - (float)y;
		float pos2 = pos1 * onePixel;
		float logicalYMax = pos2 + (float)selectedIndex;
		float dp = logicalYMax * (float)currentRange.divisor;
		if (formatter == null)
			return "0";
		else
			return formatter.format((float)Math.round(dp) / (float)currentRange.divisor) + " " + currentRange.unitName;
	}

	@Override
	public final void rebuild()
	{
		if (enabled)
		{
			selectedIndex = 0;
			// Example: itemCount 500 gives a range of 0 to 550, leaving 10% headroom.
			scrollOffset = (int)((float)itemCount * 1.1F);
		}
	}

	@Override
	public final void drawBackground(GlCanvas gg, Bounds bounds1)
	{
		ticks.clear();
		// The width kept if the layout returns early.
		height = 2 * labelPadding;
		if (bounds1.height < 10)
			return;
		gg.setFont(gap);
		float range = scrollOffset - selectedIndex;
		currentRange = null;
		SubUnit subunit;
		for (Iterator i = Arrays.asList(scaleSource.subUnits).iterator(); i.hasNext();)
		{
			subunit = (SubUnit)i.next();
			// Takes the first SubUnit in array order whose limit exceeds the range.
			if (range < (float)subunit.limit)
			{
				currentRange = subunit;
				break;
			}
		}

		if (currentRange == null)
		{
			Loggers.libraryLog.debug("oooooooops_j");
			return;
		}
		// A flat range while enabled lays out no ticks, only the unit name width.
		if (range == 0.0F && enabled)
		{
			gg.setFont(1);
			height = gg.measureWidth(currentRange.getDisplayName());
			height = height + 2 * labelPadding;
			return;
		}
		if (range == 0.0F)
			range = currentRange.limit != -1L ? (float)currentRange.limit : currentRange.divisor;
		int fontHeight = gg.getFontHeight();
		int segment = fontHeight + tickPadding;
		// Example: 200 px with a 12 px font and 5 px padding gives 17 px per label, so 11 labels.
		int maxLabels = bounds1.height / segment;
		if (maxLabels == 0)
			return;
		trueSpan = range / (float)currentRange.divisor;
		tickSpacing = trueSpan / (float)maxLabels;
		if (tickSpacing == 0.0F)
			return;
		float factor = 1.0F;
		// Normalises the spacing into 1..10 while tracking the scale factor, snaps it up to the
		// first nice step and scales it back. Example: trueSpan 0.73 over 11 labels gives 0.0664 →
		// 6.64 (factor 100) → 10 → 0.1.
		for (; tickSpacing < 1.0F; factor *= 10F)
			tickSpacing = tickSpacing * 10F;

		for (; tickSpacing > 10F; factor /= 10F)
			tickSpacing = tickSpacing / 10F;

		float snapped[];
		int k = (snapped = niceSteps).length;
		for (int l = 0; l < k; l++)
		{
			float step = snapped[l];
			if (tickSpacing <= step)
			{
				tickSpacing = step;
				break;
			}
		}

		tickSpacing = tickSpacing / factor;
		if (tickSpacing > 5F)
			tickSpacing = (float)Math.floor(tickSpacing);
		// the label format gets as many decimals as the tick step needs
		String s = "" + tickSpacing;
		String fmt;
		int idx;
		// Example: "0.25" keeps two decimals and gives "#######0.00", while "10.0" trims to no
		// decimals and gives "########".
		if ((idx = s.indexOf('.')) == -1)
		{
			fmt = "########";
		}
		else
		{
			int c;
			for (c = s.length() - 1; c != idx && s.charAt(c) == '0'; c--) ;
			if ((c = c - idx) == 0)
				fmt = "########";
			else
			{
				fmt = "#######0.";
				for (; c-- > 0; fmt = fmt + "0") ;
			}
		}
		formatter = new DecimalFormat(fmt);
		float val = tickSpacing;
		int h = bounds1.height;
		int hhf = fontHeight / 2;
		int count = 0;
		// Domain units per pixel, so each tick sits val / onePixel px above the bottom.
		float onePixel = trueSpan / (float)bounds1.height;
		height = 10;
		// At most 200 ticks; the loop stops once half a font height above the tick would pass the
		// top.
		for (; count < 200; count++)
		{
			int y = (int)(val / onePixel);
			if (y + hhf > h) 
				break;
			TickInfo tick = new TickInfo((byte)0);
			String value = formatter.format((float)selectedIndex + val);
			int vw = gg.measureWidth(value);
			tick.label = value;
			tick.textWidth = vw;
			tick.textY = y + hhf;
			tick.lineY = y;
			ticks.add(tick);
			// height tracks the widest label, at least 10, before the unit name and padding on
			// both sides are added.
			height = Math.max(vw, height);
			val += tickSpacing;
		}

		gg.setFont(1);
		height = Math.max(height, gg.measureWidth(currentRange.getDisplayName()));
		height = height + 2 * labelPadding;
	}
}
