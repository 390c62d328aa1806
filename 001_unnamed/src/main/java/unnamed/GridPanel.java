/*
 * Lays out header rows down the left and header columns across the top, fits a content area into
 * what is left, and draws plots clipped to that area with an optional hover tooltip. The first
 * column is also the TimeAxis that drag, wheel, key and scroll-bar input move or zoom, and
 * listeners hear drag, wheel and scroll-bar changes. paint drives the cycle: it lays out when
 * dirty, builds the scroll bar on first use and keeps it in step with the axis. updateScrollBar
 * maps axis values to scroll pixels, and layoutContent maps them back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridPanel extends Container
{

	public static final Color2 DARK_COLOR = new Color2(0.4F, 0.4F, 0.4F);
	private static Color2 LIGHT_COLOR = new Color2(0.85F, 0.85F, 0.85F);
	
	/**
	 * These values are fixed from the static sLayoutEnabled flag when the class initializes, so
	 * changing the flag later does not change them.
	 */
	public static final String BG_TEXTURE = 
			sLayoutEnabled ? "artwork/picked_plot_label_bg.png" : "artwork/status_box_green_9.png";
	public static final Color2 HIGHLIGHT_COLOR =
			sLayoutEnabled ? Color2.WHITE : new Color2(0.5F, 0.5F, 0.5F, 0.8F);
	public static final Color2 SELECTED_COLOR =
			sLayoutEnabled ? Color2.fromRgb(0x3C6CE4) : new Color2(1.0F, 1.0F, 1.0F, 1.0F);
	
	/**
	 * Offset of the tooltip from the hovered point: 10 pixels right and 5 down.
	 */
	private static Point PADDING = new Point(10, 5);
	/**
	 * Holds GridWidget instances, and the first one must be a TimeAxis because getContent and
	 * paint cast index 0 to it.
	 */
	private List columns = new ArrayList<>();
	private List rows = new ArrayList<>();
	private List buttons = new ArrayList<>();
	private boolean showColumns;
	private boolean showRows;
	private boolean tooltipsEnabled;
	/**
	 * Set by findButtonAt to the start point of the closest hit; its y picks the tooltip label.
	 */
	private Point pressPoint;
	/**
	 * End point of the closest hit from the latest search, or null when nothing was hit.
	 */
	private Point hoverPoint;
	private boolean dragging = false;
	/**
	 * dragStart and dragStartValue record the pointer and the first column's scroll offset when a
	 * drag begins, so each move is applied from that fixed origin.
	 */
	private Point dragStart;
	private int dragStartValue;
	private Color2 backgroundColor;
	private Color2 fillColor = sLayoutEnabled ? LIGHT_COLOR : new Color2(0.2F, 0.2F, 0.4F);
	private Color2 borderColor = sLayoutEnabled ? LIGHT_COLOR : new Color2(0.0F, 0.0F, 0.2F);
	private Color2 overlayColor;
	/**
	 * Region left after the row and column headers; it stays null until the first layout.
	 */
	private Bounds contentArea;
	private List listeners = new ArrayList<>();
	private Plot selectedButton;
	private Point selectedPoint;
	private String tooltipText;
	private boolean tooltipAllowed;
	private Scroller scrollBar;
	private GridPaddingRenderer scrollBarRenderer;
	private boolean scrollable = true;
	/**
	 * -1 means no pending range; any other value is applied once by the next layout and then
	 * cleared.
	 */
	private int pendingScroll = -1;
	/**
	 * Upper bound used by visibleContentWidth and by the scroll bar's padding renderer.
	 */
	public int visibleWidth = 0;
	/**
	 * Hover regions; when one contains the pointer it becomes activeOverlay and the plot tooltip
	 * is suppressed.
	 */
	private List regionEntries;
	private RegionEntry activeOverlay;

	@Override
	public final boolean isTransparent()
	{
		return true;
	}

	public final void addListener(GridListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public final Widget getRoot()
	{
		return super.getRoot();
	}

	public final void addColumn(GridWidget col)
	{
		columns.add(col);
	}

	public final void addRow(GridWidget row)
	{
		rows.add(row);
	}

	public final void addButton(Plot button)
	{
		buttons.add(button);
		button.setListener(this);
	}

	public final List getButtons()
	{
		return buttons;
	}

	@Override
	public void paint(GlCanvas canvas)
	{
		// When the layout is clean, the axis is slid so its window ends at the rounded current
		// time with the same span. With scroll offset 1000 and selected index 400 the span is 600,
		// so at time 5000 the window becomes 4400..5000, and dirty is set only if the axis did not
		// already match.
		if(tooltipAllowed && !dragging)
		{
			boolean dirtyChanged = false;
			if(!dirty)
			{
				TimeAxis xa = (TimeAxis)columns.get(0);
				int span = xa.getScrollOffset() - xa.getSelectedIndex();
				int now = TimeUtils.adjustedNowRounded();
				int newStart = now - span;
				int newEnd = now;
				if(!xa.matches(newStart, newEnd))
				{
					xa.setMinSpan(newStart);
					xa.setScrollOffset(newEnd);
					dirtyChanged = true;
				}
				dirty = dirtyChanged;
			} else
			{
				dirty = true;
			}
		}
		// Layout runs first so contentArea and every cell's bounds are current before anything is
		// drawn.
		if(dirty)
			layout(canvas);
		if(showRows)
		{
			// Only the first row that has items gets the content bounds, and later rows get null.
			// With item counts 0, 3 and 2, only the second row receives contentArea.
			boolean filledFirst = false;
			for(int i = 0; i != rows.size(); i++)
			{
				GridWidget row = (GridWidget)rows.get(i);
				Bounds contentBounds = contentArea;
				if(filledFirst || row.getItemCount() == 0)
					contentBounds = null;
				else
					filledFirst = true;
				row.drawCell(canvas, contentBounds, showRows ? row.getBounds() : null, borderColor, fillColor);
			}
		}
		if(showColumns)
		{
			for(Iterator it = columns.iterator(); it.hasNext();)
			{
				GridWidget col = (GridWidget)it.next();
				col.drawCell(canvas, contentArea, col.getBounds(), borderColor, fillColor);
			}
		}
		// Plots are drawn clipped to the content area, and the previous clip is restored only when
		// setClip returned one.
		Bounds savedClip = canvas.setClip(contentArea);
		if(backgroundColor != null)
		{
			canvas.setColor(backgroundColor);
			canvas.fillRectArea(bounds);
		}
		canvas.setColor(Color2.GREEN);
		canvas.setColor(Color2.RED);
		for(Iterator it = buttons.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			b.paint(canvas);
		}
		if(savedClip != null)
			canvas.setClipExact(savedClip);
		// The tooltip needs tooltips enabled and a plot chosen by hover, and it is hidden while an
		// overlay region is active.
		if(tooltipsEnabled && selectedButton != null && activeOverlay == null)
		{
			canvas.setFont(2);
			NinePatchSpec spec = NinePatchRegistry.getInstance().findPatch(BG_TEXTURE);
			String text = (new StringBuilder()).append(tooltipText).append(" ").append(selectedButton.getName()).toString();
			Size s = canvas.measureText(text);
			int bgHeight = s.height + spec.padding.top + spec.padding.bottom;
			// With the hover point at x 300, text width 100, horizontal padding 8 and a right edge
			// at 400, 310 + 108 reaches the edge, so the box moves to 300 - 10 - 8 - 100 = 182.
			int tooltipX = selectedPoint.x + PADDING.x;
			int tooltipY = selectedPoint.y + PADDING.y;
			// keep the tooltip inside the panel
			if(tooltipX + s.width + spec.padding.getHorizontal() >= bounds.getRight())
				tooltipX = (selectedPoint.x - PADDING.x - spec.padding.getHorizontal()) - s.width;
			// If the box would pass the bottom edge, it moves up by its own height.
			if(tooltipY + bgHeight > bounds.getBottom())
				tooltipY -= bgHeight;
			Bounds tooltipBounds = new Bounds(tooltipX, tooltipY, s.width + spec.padding.left + spec.padding.right, bgHeight);
			canvas.setColor(HIGHLIGHT_COLOR);
			canvas.drawFrame(BG_TEXTURE, tooltipBounds);
			canvas.setColor(SELECTED_COLOR);
			canvas.drawString(text, tooltipX + spec.padding.left, tooltipY + (sLayoutEnabled ? spec.padding.top : spec.padding.right));
		}
		if(showColumns)
		{
			canvas.setColor(sLayoutEnabled ? DARK_COLOR : Color2.BLACK);
			// These lines draw the bottom and right borders of the content area under the column
			// headers.
			canvas.drawSegment(contentArea.x, contentArea.getBottom(), contentArea.getRight(), contentArea.getBottom());
			canvas.drawSegment(contentArea.getRight(), contentArea.y, contentArea.getRight(), contentArea.getBottom());
		}
		if(overlayColor != null)
		{
			canvas.setColor(overlayColor);
			canvas.drawRectOutline(bounds.x, bounds.y, bounds.width - 1, bounds.height);
		}
		// The scroll bar is created lazily on the first scrollable paint. GridScroller and
		// GridScrollListener both route offset changes to layoutContent, so that method can run
		// only after this block.
		if(scrollable && scrollBar == null)
		{
			scrollBar = new GridScroller(this);
			scrollBar.withChangeListener(new GridScrollListener(this));
			scrollBar.setOpacity(0.7F);
			scrollBar.setTrackColor(null);
			scrollBar.setParent(this);
			scrollBarRenderer = new GridPaddingRenderer(this);
			scrollBar.addChildDefault(scrollBarRenderer);
		}
		super.paint(canvas);
		if(scrollable)
		{
			// Syncing is skipped while the user drags the scroll bar, so the bar keeps following
			// the pointer.
			if(!scrollBar.isDragging())
				updateScrollBar();
			scrollBar.paint(canvas);
		}
	}

	/**
	 * Converts the axis position into a scroll-bar pixel offset. With selected index 1000,
	 * visibleWidth 400 and scale 2, the offset is (1000 - 400) / 2 = 300.
	 */
	private void updateScrollBar()
	{
		if(!scrollBar.isDragging())
		{
			TimeAxis content = getContent();
			TimeUtils.adjustedNowRounded();
			int start = content.getSelectedIndex();
			float scale = content.getScale();
			int offset = (int)((float)(start - visibleContentWidth()) / scale);
			scrollBar.setBoundsRect(contentArea);
			scrollBar.setOffset(new Point(offset, 0));
			scrollBar.invalidateLayout();
		}
	}

	/**
	 * The result never exceeds the axis's selected index.
	 */
	private int visibleContentWidth()
	{
		TimeAxis content = getContent();
		return Math.min(content.getSelectedIndex(), visibleWidth);
	}

	/**
	 * Inverse of updateScrollBar: (offset.x + content width) * scale is added to
	 * visibleContentWidth. With offset 300, width 200, scale 2 and visible width 400, this gives a
	 * scroll offset of 400 + 1000 = 1400. Listeners are then notified and layout is invalidated.
	 */
	protected final void layoutContent()
	{
		TimeAxis content = getContent();
		int offset = scrollBar.getOffset().x + contentArea.width;
		int contentPixels = visibleContentWidth() + (int)((float)offset * content.getScale());
		TimeAxis content1 = getContent();
		content1.setScrollOffset(contentPixels);
		content1.setStartFromWidth(contentArea.width);
		for(Iterator it = listeners.iterator(); it.hasNext();)
		{
			GridListener l = (GridListener)it.next();
			l.onGridChanged(this);
		}

		invalidateLayout();
	}

	@Override
	public final Widget hitTest(Point pos)
	{
		// Points in the bottom 10 pixels of the scroll bar's bounds, edges included, go to the
		// scroll bar before normal child hit testing.
		if(scrollBar != null && pos.x >= scrollBar.getBounds().x && pos.x <= scrollBar.getBounds().getRight() && pos.y >= scrollBar.getBounds().getBottom() - 10 && pos.y <= scrollBar.getBounds().getBottom())
			return scrollBar;
		else
			return super.hitTest(pos);
	}

	/**
	 * Hides every plot, then shows each plot in the given list; an empty list leaves all plots
	 * hidden.
	 */
	public final void setButtonsSelected(List selected)
	{
		for(Iterator it = buttons.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			b.setVisible(false);
		}

		for(Iterator it = selected.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			b.setVisible(true);
		}
	}

	public final void refreshButtons()
	{
		for(Iterator it = buttons.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			b.update();
		}
		invalidateLayout();
	}

	@Override
	public void layout(GlCanvas canvas)
	{
		// An invisible panel returns without clearing dirty, so layout runs again once it is
		// visible.
		if(!isVisible())
			return;
		if(pendingScroll != -1)
		{
			// The pending range is applied with 30 pixels taken off the width, then cleared so it
			// runs only once.
			getContent().setRange(pendingScroll, bounds.width - 30);
			pendingScroll = -1;
		}
		getContent().setStartFromWidth(bounds.width);
		// Row item counts are reset and then raised to the largest size among each row's plots, so
		// a row with plots of sizes 4 and 7 ends at 7. Every plot must have an owner.
		for(Iterator it = rows.iterator(); it.hasNext();)
		{
			GridWidget row = (GridWidget)it.next();
			row.setItemCount(0);
		}

		for(Iterator it = buttons.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			b.setIndex(bounds.width);
			int count = b.getSize();
			GridWidget owner = b.getOwner();
			owner.setItemCount(Math.max(count, owner.getItemCount()));
		}

		int leftOffset = 0;
		int topOffset = 0;
		if(!showRows && !showColumns)
		{
			contentArea = new Bounds(bounds);
		} else
		{
			// Column heights stack, so columns with counts 20 and 15 give a top offset of 35.
			if(showColumns)
				for(Iterator it = columns.iterator(); it.hasNext();)
				{
					GridWidget col = (GridWidget)it.next();
					topOffset += col.getCount();
				}

			Bounds r = bounds;
			// Rows are placed left to right below the headers, each getCount pixels wide, and
			// their widths add up to the left offset.
			if(showRows)
			{
				int x = r.x;
				int rowBottom = r.y + topOffset;
				for(Iterator it = rows.iterator(); it.hasNext();)
				{
					GridWidget row = (GridWidget)it.next();
					Bounds cellBounds = new Bounds(x, rowBottom, row.getCount(), r.height - topOffset);
					if(row.isEnabled())
						row.rebuild();
					row.drawBackground(canvas, cellBounds);
					cellBounds.width = row.getCount();
					row.setBounds(cellBounds);
					x += cellBounds.width;
					leftOffset += cellBounds.width;
				}
			}
			// Columns stack downward to the right of the rows and span the remaining width.
			if(showColumns)
			{
				int y = r.y;
				for(Iterator it = columns.iterator(); it.hasNext();)
				{
					GridWidget col = (GridWidget)it.next();
					col.setBounds(new Bounds(r.x + leftOffset, y, r.width - leftOffset, col.getCount()));
					y += col.getCount();
				}
			}
			// With bounds (0,0,800,600), one row 50 wide and a top offset of 35, the content area
			// is (50,35,750,565).
			contentArea = new Bounds(r.x + leftOffset, r.y + topOffset, r.width - leftOffset, r.height - topOffset);
		}
		// Hidden rows are still rebuilt when enabled; they just get no bounds.
		if(!showRows)
			for(Iterator it = rows.iterator(); it.hasNext();)
			{
				GridWidget row = (GridWidget)it.next();
				if(row.isEnabled())
					row.rebuild();
			}

		// The start is recomputed from the content width, replacing the full-width value set
		// earlier in this method.
		getContent().setStartFromWidth(contentArea.width);
		// dirty is cleared before the children lay out.
		dirty = false;
		super.layout(canvas);
	}

	public final Bounds getContentArea()
	{
		return contentArea;
	}

	public final void setShowColumns(boolean showColumns)
	{
		this.showColumns = showColumns;
	}

	public final void setShowRows(boolean showRows)
	{
		this.showRows = showRows;
	}

	/**
	 * Throws IndexOutOfBoundsException if no column was added.
	 */
	public final GridWidget getFirstColumn()
	{
		return (GridWidget)columns.get(0);
	}

	private void scrollColumn(boolean left)
	{
		GridWidget firstColumn = getFirstColumn();
		// Each key press shifts by 5% of the content width, so an 800-pixel area moves 40 pixels.
		int delta = (int)((float)contentArea.width * 0.05F);
		firstColumn.drawRow(left ? -delta : delta, contentArea, 0, TimeUtils.adjustedNow());
		invalidateLayout();
		requestRedraw();
	}

	@Override
	public final void setBoundsRect(Bounds rect)
	{
		super.setBoundsRect(rect);
	}

	protected final void setScale(float scale)
	{
		getContent().setZoomLevel(scale);
		invalidateLayout();
	}

	/**
	 * Wheel zoom sends true to onGridUpdated; this method sends false.
	 */
	public final void notifyListenersLayout()
	{
		TimeAxis content = getContent();
		for(Iterator it = listeners.iterator(); it.hasNext();)
		{
			GridListener l = (GridListener)it.next();
			l.onGridUpdated(content, this, false);
		}
	}

	/**
	 * Returns the plot whose hit has the smallest position value within maxDist, and the first
	 * plot wins ties. pressPoint is written only on a hit, while hoverPoint is reset on every
	 * call.
	 */
	private Plot findButtonAt(Point pos, int maxDist, Point pressPoint)
	{
		Integer bestDist = Integer.MAX_VALUE;
		Point outPressPoint = new Point();
		hoverPoint = null;
		Plot result = null;
		for(Iterator it = buttons.iterator(); it.hasNext();)
		{
			Plot b = (Plot)it.next();
			ItemPair pair = b.hitTest(pos.x, pos.y, maxDist);
			if(pair != null && pair.position.intValue() < bestDist.intValue())
			{
				outPressPoint = pair.start;
				hoverPoint = pair.end;
				result = b;
				bestDist = pair.position;
			}
		}

		if(result != null)
		{
			pressPoint.x = outPressPoint.x;
			pressPoint.y = outPressPoint.y;
			return result;
		} else
		{
			return null;
		}
	}

	/**
	 * Always false when columns are hidden.
	 */
	private boolean isPointInColumns(MouseEvent2 event)
	{
		Point pos = event.toPoint();
		if(showColumns)
			for(Iterator it = columns.iterator(); it.hasNext();)
			{
				GridWidget col = (GridWidget)it.next();
				if(col.getBounds().contains(pos))
					return true;
			}

		return false;
	}

	private void handlePress(MouseEvent2 event)
	{
		if(isPointInColumns(event))
			setAlpha(3);
		else
			setAlpha(0);
	}

	/**
	 * Applied on the next layout; passing -1 cancels a pending scroll.
	 */
	public final void setPendingScroll(int time)
	{
		pendingScroll = time;
	}

	@Override
	protected boolean handleEvent(EventBase event)
	{
		switch(event.eventType)
		{
		// Every key event is consumed; key code 39 scrolls with left false and 37 with left true.
		case 10: // '\n'
		{
			KeyEvent2 keyEvent = (KeyEvent2)event;
			switch(keyEvent.keyCode)
			{
			case 39: // '\''
				scrollColumn(false);
				break;

			case 37: // '%'
				scrollColumn(true);
				break;
			}
			return true;
		}

		// This starts a drag: it records the pointer and the first column's scroll offset and
		// marks the panel selected.
		case 20: // '\024'
		{
			notifyParentChanged();
			MouseEvent2 mouseEvent = (MouseEvent2)event;
			dragStart = new Point(mouseEvent.x, mouseEvent.y);
			dragging = true;
			setSelected(true);
			notifyParentChanged();
			getFirstColumn();
			dragStartValue = getFirstColumn().getScrollOffset();
			invalidateLayout();
			requestRedraw();
			break;
		}

		case 21: // '\025'
		{
			if(dragging)
			{
				MouseEvent2 mouseEvent = (MouseEvent2)event;
				// The offset is reset to its drag-start value, then the whole distance since the
				// press is applied. A press at x 500 and a pointer now at 460 gives a shift of 40.
				int xDelta = dragStart.x - mouseEvent.x;
				GridWidget firstCol = getFirstColumn();
				firstCol.setScrollOffset(dragStartValue);
				firstCol.drawRow(xDelta, contentArea, visibleContentWidth(), TimeUtils.adjustedNow());
				for(Iterator it = listeners.iterator(); it.hasNext();)
				{
					GridListener l = (GridListener)it.next();
					l.onGridChanged(this);
				}

				invalidateLayout();
				requestRedraw();
				return true;
			}
			// When not dragging, alpha is 0 with rows shown and the pointer outside the columns,
			// and 3 with rows hidden.
			if(showRows && !isPointInColumns((MouseEvent2)event))
				setAlpha(0);
			if(!showRows)
				setAlpha(3);
			break;
		}

		case 22: // '\026'
		{
			// Ending a drag clears the drag state and re-derives alpha from the release point.
			if(dragging)
			{
				setSelected(false);
				dragging = false;
				setFocus(null);
				notifyChildAdded();
				invalidateLayout();
				requestRedraw();
				handlePress((MouseEvent2)event);
				return true;
			}
			break;
		}

		case 25: // '\031'
		{
			MouseMoveEvent mme = (MouseMoveEvent)event;
			TimeAxis content = getContent();
			int time = TimeUtils.adjustedNow();
			// Zooms the axis around the pointer at the current time, and listeners get
			// onGridUpdated with true.
			content.zoomAt(mme.wheelDelta, mme.toPoint(), contentArea, time);
			for(Iterator it = listeners.iterator(); it.hasNext();)
			{
				GridListener l = (GridListener)it.next();
				l.onGridUpdated(content, this, true);
			}

			invalidateLayout();
			requestRedraw();
			break;
		}

		case 29: // '\035'
		{
			if(!dragging && showRows)
				handlePress((MouseEvent2)event);
			MouseEvent2 mouseEvent = (MouseEvent2)event;
			// The tooltip lookup runs only at hoverInterval 50, outside a drag, with tooltips
			// enabled and the pointer in the content area.
			if(mouseEvent.hoverInterval == 50 && !dragging && tooltipsEnabled && contentArea.contains(mouseEvent.toPoint()))
			{
				activeOverlay = null;
				if(regionEntries != null)
				{
					// The last region that contains the pointer becomes the active overlay.
					for(Iterator it = regionEntries.iterator(); it.hasNext();)
					{
						RegionEntry e = (RegionEntry)it.next();
						if(e.bounds.contains(mouseEvent.toPoint()))
							activeOverlay = e;
					}

					if(activeOverlay != null)
						requestRedraw();
				}
				pressPoint = new Point();
				// A tight 10-pixel search runs first, and 20 pixels is tried only if it finds
				// nothing.
				Plot button = findButtonAt(mouseEvent.toPoint(), 10, pressPoint);
				if(button == null)
					button = findButtonAt(mouseEvent.toPoint(), 20, pressPoint);
				if(button != null)
				{
					// On a hit, every plot is hidden and only the chosen plot is shown.
					for(Iterator it = buttons.iterator(); it.hasNext();)
					{
						Plot b = (Plot)it.next();
						b.setVisible(false);
					}

					selectedButton = button;
					selectedPoint = mouseEvent.toPoint();
					tooltipText = button.getOwner().getLabel(pressPoint.y);
					button.setVisible(true);
					requestRedraw();
				} else
				if(selectedButton != null)
				{
					selectedButton.setVisible(false);
					selectedButton = null;
					requestRedraw();
				}
			}
			break;
		}

		case 28: // '\034'
		{
			// This clears the hover selection and overlay, then resets alpha to 0.
			if(selectedButton != null)
			{
				selectedButton.setVisible(false);
				selectedButton = null;
				requestRedraw();
			}
			if(activeOverlay != null)
			{
				activeOverlay = null;
				requestRedraw();
			}
			setAlpha(0);
			break;
		}
		}
		// Every event, including unhandled types, is reported as handled.
		return true;
	}

	public final void setBackgroundColor(Color2 backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public final void setOverlayColor(Color2 overlayColor)
	{
		this.overlayColor = overlayColor;
	}

	public final List getRows()
	{
		return rows;
	}

	public final TimeAxis getContent()
	{
		return (TimeAxis)columns.get(0);
	}

	public final boolean isTooltipsEnabled()
	{
		return tooltipsEnabled;
	}

	public final void enableTooltips(boolean enable)
	{
		tooltipsEnabled = enable;
	}

	public final void setTooltipAllowed(boolean tooltipAllowed)
	{
		this.tooltipAllowed = tooltipAllowed;
	}

	public final Point getHoverPoint()
	{
		return hoverPoint;
	}

	public final void setOverlays(List entries)
	{
		regionEntries = entries;
	}

	public final RegionEntry getActiveOverlay()
	{
		return activeOverlay;
	}
}
