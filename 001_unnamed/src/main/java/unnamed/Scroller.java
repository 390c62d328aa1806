/*
 * Wraps one child widget in a clipped viewport and draws vertical and horizontal scrollbars whose
 * thumbs mirror the scroll offset. updateLayout measures the child, places it at the scroller's
 * origin minus offset, decides which bars are needed and sizes the viewport, tracks and thumbs.
 * paint reruns it whenever dirty or layoutPending is set. handleEvent maps a mouse press to a
 * scrollbar part and starts a ScrollTimer thread that repeats stepScroll on the UI thread while
 * dragging stays true. scrollBy, setOffset and handleDrag clamp offsets to 0 through content size
 * minus viewport size.
 */
package unnamed;

public class Scroller extends Container
{
  // Ids of the scrollbar parts a mouse press can hit
  private static int verticalThumbPart = 1;
  private static int verticalUpPart = 2;
  private static int verticalDownPart = 3;
  private static int verticalPageUpPart = 4;
  private static int verticalPageDownPart = 5;
  private static int horizontalThumbPart = 101;
  private static int horizontalLeftPart = 102;
  private static int horizontalRightPart = 103;
  private static int horizontalPageLeftPart = 104;
  private static int horizontalPageRightPart = 105;
  /**
   * Area where the child shows: the bounds minus the space taken by visible bars, with the tracks
   * sitting right of it and below it.
   */
  private Bounds viewport = new Bounds();
  private Bounds verticalTrackArea = new Bounds();
  private Bounds horizontalTrackArea = new Bounds();
  private Bounds horizontalThumbArea = new Bounds();
  /**
   * Smallest horizontal thumb width in pixels; the vertical thumb uses its image height instead.
   */
  private int minThumbSize = 12;
  private Bounds verticalThumbArea = new Bounds();
  private Color2 background = Color2.BLACK;
  private Color2 trackColor = null;
  private Color2 highlightColor = null;
  /**
   * Default artwork depends on sLayoutEnabled; applyEnabled(false) restores these same choices.
   */
  private String verticalTrackImage = sLayoutEnabled ? "artwork/ubntnew_scroll_9.png" : "artwork/ubnt_vscroll_9.png";
  private String horizontalTrackImage = sLayoutEnabled ? "artwork/ubntnew_scroll_9.png" : "artwork/ubnt_hscroll_9.png";
  private String verticalThumbImage = sLayoutEnabled ? "artwork/ubntnew_scroll_thumb_9.png" : "artwork/ubnt_vscroll_thumb_9.png";
  private String horizontalThumbImage = sLayoutEnabled ? "artwork/ubntnew_scroll_thumb_9.png" : "artwork/ubnt_hscroll_thumb_9.png";
  /**
   * Loaded only on the first updateLayout. Their size and padding give bar thickness and arrow hit
   * areas, so anything that reads them needs that layout to have run.
   */
  private NinePatchSpec verticalTrackSkin;
  private NinePatchSpec horizontalTrackSkin;
  private Size contentSize;
  /**
   * Child placement in screen coordinates; updateLayout grows it to at least the viewport, so
   * content minus viewport is never negative.
   */
  private Bounds contentBounds;
  private float opacity = 1.000000F;
  private boolean showVertical = true;
  private boolean showHorizontal = true;
  private Widget child;
  /**
   * Scroll position in content pixels; the child is placed at the bounds origin minus this point.
   */
  private Point offset = new Point(0, 0);
  
  /**
   * Read by the ScrollTimer thread, hence volatile; setting it false ends that thread's loop.
   */
  protected volatile boolean dragging;
  
  /**
   * Mouse point and scroll offset at the press; handleDrag measures movement from these rather
   * than from the last event.
   */
  private Point dragStart;
  private Point dragOffset;
  /**
   * Scrollbar part id chosen at the press, or -1 when none.
   */
  private int activePart;
  /**
   * Set by setOffset so the next paint recomputes the thumbs.
   */
  private boolean layoutPending = true;

  public final boolean isDragging()
  {
    return dragging;
  }

  public Scroller()
  {
  }
  
  public Scroller(Widget cs)
  {
    addChildDefault(cs);
  }

  @Override
  public final boolean isTransparent()
  {
    return true;
  }

  /**
   * Swaps in dark artwork or restores the defaults. Already loaded skins are not reloaded, so bar
   * sizes stay those of the first layout.
   */
  public final void applyEnabled(boolean dark)
  {
    if (dark)
    {
      verticalTrackImage = "artwork/ubnt_vscroll_dark_9.png";
      horizontalTrackImage = "artwork/ubnt_hscroll_dark_9.png";
      verticalThumbImage = "artwork/ubnt_vscroll_thumb_dark_9.png";
      horizontalThumbImage = "artwork/ubnt_hscroll_thumb_dark_9.png";
    }
    else
    {
      verticalTrackImage = sLayoutEnabled ? "artwork/ubntnew_scroll_9.png" : "artwork/ubnt_vscroll_9.png";
      horizontalTrackImage = sLayoutEnabled ? "artwork/ubntnew_scroll_9.png" : "artwork/ubnt_hscroll_9.png";
      verticalThumbImage = sLayoutEnabled ? "artwork/ubntnew_scroll_thumb_9.png" : "artwork/ubnt_vscroll_thumb_9.png";
      horizontalThumbImage = sLayoutEnabled ? "artwork/ubntnew_scroll_thumb_9.png" : "artwork/ubnt_hscroll_thumb_9.png";
    }
  }

  /**
   * Subtracts the horizontal bar thickness only while that bar is shown.
   */
  public final int getVisibleHeight()
  {
    if (showHorizontal)
      return bounds.height - horizontalTrackSkin.size.height;
    return bounds.height;
  }

  @Override
  public final Size measure(Size available, GlCanvas canvas)
  {
    return child.measure(available, canvas);
  }

  /**
   * Points inside the viewport go to the child. Points on the bars or the corner return this
   * scroller, so it receives the mouse events that drive scrolling.
   */
  @Override
  public final Widget hitTest(Point point)
  {
    if (!visible)
      return null;
    if ((bounds != null) && (bounds.contains(point)))
    {
      if (viewport.contains(point))
        return child.hitTest(point);
      return this;
    }
    return null;
  }

  /**
   * Only one child is allowed, and a second call throws. Because of this, attachDefaultChild must
   * not follow the constructor that already took a child.
   */
  @Override
  public final Widget addChildDefault(Widget cs)
  {
    if (child != null)
      throw new IllegalArgumentException("Only one child-widget can be managed by a Scroller");
    
    child = cs;
    cs.parent = this;
    children.add(cs);
    return cs;
  }    

  /**
   * position and length use the same screen coordinates as viewport. Example: with the viewport
   * from y 100 to 300, position 280 and length 40 end at 320, so offset.y grows by 20. An item at
   * 90 would shrink offset.y by 10. setOffset clamps the result.
   */
  public final void ensureVisible(int position, int length)
  {
    if (position + length > viewport.getBottom())
    {
      int overflow = position + length - viewport.getBottom();
      setOffset(new Point(offset.x, offset.y + overflow));
    }
    else if (position < viewport.y)
    {
      int overflow = viewport.y - position;
      setOffset(new Point(offset.x, offset.y - overflow));
    }
  }

  /**
   * Converts mouse movement on the track into content pixels by dividing by the track-to-content
   * ratio. For a track 100 wide and content 400 wide the ratio is 0.25, so dx 10 moves the offset
   * by 40. Only the two thumb parts change the offset, clamped to 0 through content minus
   * viewport. Returns false when no drag is in progress.
   */
  private boolean handleDrag(MouseEvent2 event)
  {
    if (!dragging)
      return false;
    int dx = event.x - dragStart.x;
    int dy = event.y - dragStart.y;
    float ratioX = (float) horizontalTrackArea.width / contentBounds.width;
    float ratioY = (float) verticalTrackArea.height / contentBounds.height;
    int target;
    if (activePart == horizontalThumbPart)
    {
      if ((target = dragOffset.x + (int)(dx / ratioX)) < 0)
      {
        target = 0;
      } else
        if (target + viewport.width > contentBounds.width)
          target = contentBounds.width - viewport.width;
      offset.x = target;
    } else
      if (activePart == verticalThumbPart)
      {
        if ((target = dragOffset.y + (int)(dy / ratioY)) < 0)
        {
          target = 0;
        } else
          if (target + viewport.height > contentBounds.height)
            target = contentBounds.height - viewport.height;
        offset.y = target;
      }
    onOffsetChanged();
    invalidateLayout();
    return true;
  }

  /**
   * Hook for subclasses, called after each drag update in handleDrag.
   */
  protected void onOffsetChanged()
  {
  }

  /**
   * Page parts move a whole viewport; arrow parts move 50 pixels horizontally or 30 vertically.
   * Thumb parts and -1 do nothing here. Runs on each ScrollStep and once more when the drag ends.
   */
  protected final void stepScroll()
  {
    if (activePart == horizontalPageRightPart)
      scrollByViewport(1, 0);
    else
      if (activePart == horizontalPageLeftPart)
        scrollByViewport(-1, 0);
      else
        if (activePart == verticalPageUpPart)
          scrollByViewport(0, -1);
        else
          if (activePart == verticalPageDownPart)
            scrollByViewport(0, 1);
          else
            if (activePart == horizontalLeftPart)
              scrollBy(new Point(-50, 0));
            else
              if (activePart == horizontalRightPart)
                scrollBy(new Point(50, 0));
              else
                if (activePart == verticalUpPart)
                  scrollBy(new Point(0, -30));
                else
                  if (activePart == verticalDownPart)
                    scrollBy(new Point(0, 30));
  }


  /**
   * Public route into the protected handleEvent.
   */
  public final boolean dispatchEvent2(EventBase event)
  {
    return handleEvent(event);
  }

  @Override
  protected final boolean handleEvent(EventBase event)
  {
    switch (event.eventType)
    {
    // Only button 1 is handled. Vertical parts are tested first: the thumb, then the skin's top
    // padding as the up arrow, then its bottom padding as the down arrow, then the rest of the
    // track, where a point at or above the thumb top pages up. Horizontal parts are tested only
    // when no vertical part matched.
    case 20:
      MouseEvent2 mouse = (MouseEvent2)event;
      if (mouse.button != 1)
        return false;
      Point point = mouse.toPoint();
      
      activePart = -1;
      if (showVertical)
        if (verticalThumbArea.contains(point))
          activePart = verticalThumbPart;
        else if (new Bounds(viewport.getRight(), viewport.y, verticalTrackSkin.size.width, verticalTrackSkin.padding.top).contains(point))
          activePart = verticalUpPart;
        else if (new Bounds(viewport.getRight(), viewport.getBottom() - verticalTrackSkin.padding.bottom, verticalTrackSkin.size.width, verticalTrackSkin.padding.bottom).contains(point))
          activePart = verticalDownPart;
        else if (verticalTrackArea.contains(point))
          if (point.y <= verticalThumbArea.y)
            activePart = verticalPageUpPart;
          else
            activePart = verticalPageDownPart;
      if (activePart == -1 && showHorizontal)
        if (horizontalThumbArea.contains(point))
          activePart = horizontalThumbPart;
        else if (new Bounds(viewport.x, viewport.getBottom(), horizontalTrackSkin.padding.left, horizontalTrackSkin.size.height).contains(point))
          activePart = horizontalLeftPart;
        else if (new Bounds(viewport.getRight() - horizontalTrackSkin.padding.right, viewport.getBottom(), horizontalTrackSkin.padding.right, horizontalTrackSkin.size.height).contains(point))
          activePart = horizontalRightPart;
        else if (horizontalTrackArea.contains(point))
          if (point.x <= horizontalThumbArea.x)
            activePart = horizontalPageLeftPart;
          else
            activePart = horizontalPageRightPart;
      // dragging must be true before the timer thread starts, because its loop exits as soon as
      // dragging is false.
      if (activePart != -1)
      {
        dragStart = mouse.toPoint();
        dragging = true;
        dragOffset = new Point(offset);
        // Repeats the scroll step while the button is held
        new Thread(new ScrollTimer(this)).start();
        notifyParentChanged();
        return true;
      }
      break;
    // Events of this type are consumed even when no drag is active.
    case 21:
      handleDrag((MouseEvent2)event);
      if (dragging)
        requestRedraw();
      return true;
    // Ends a drag with a last position update and one stepScroll, so a short click on an arrow or
    // track still scrolls once even if the 200 ms timer never fired. Clearing dragging then stops
    // the timer thread.
    case 22:
      if (dragging)
      {
        handleDrag((MouseEvent2)event);
        stepScroll();
        notifyChildAdded();
        fireChange(new GenericEvent(this));
        dragging = false;
        invalidateLayout();
        requestRedraw();
        return true;
      }
      break;
    // Scrolls 30 pixels vertically: up when wheelDelta is negative, down otherwise, including
    // zero.
    case 25:
      MouseMoveEvent wheel = (MouseMoveEvent)event;
      int delta = 30;
      if (wheel.wheelDelta < 0)
        delta = -30;
      scrollBy(new Point(0, delta));
      fireChange(new GenericEvent(this));
      requestRedraw();
      return true;
    }
    
    return false;
  }

  public final void attachDefaultChild()
  {
    addChildDefault(new Placeholder());
  }

  /**
   * Scrolls by whole viewports; for example, (0, 1) moves down one viewport height.
   */
  private void scrollByViewport(int x, int y)
  {
    scrollBy(new Point(x * viewport.width, y * viewport.height));
  }

  /**
   * Clamps each axis to 0 through content minus viewport before setOffset clamps again. Example:
   * with content height 1000, viewport 300 and offset.y 650, a delta of 100 gives 1050, which
   * exceeds 1000, so offset.y becomes 700. Needs contentBounds from a prior layout.
   */
  public final void scrollBy(Point delta)
  {
    if (offset.x + delta.x + viewport.width > contentBounds.width)
    {
      offset.x = contentBounds.width - viewport.width;
    } else 
      if (offset.x + delta.x < 0)
      {
        offset.x = 0;
      } else
      {
        offset.x += delta.x;
      }
    
    if (offset.y + delta.y + viewport.height > contentBounds.height)
    {
      offset.y = contentBounds.height - viewport.height;
    }
    else if (offset.y + delta.y < 0)
    {
      offset.y = 0;
    } else
    {
      offset.y += delta.y;
    }
    setOffset(new Point(offset.x, offset.y));
  }

  /**
   * Clamps the given point in place, then stores a new Point. The upper clamp applies only once a
   * layout has set contentBounds. Since horizontalTrackArea is as wide as the viewport, both axes
   * stop at content minus viewport.
   */
  public final void setOffset(Point point)
  {
    if (point.x < 0)
      point.x = 0;
    if (point.y < 0)
      point.y = 0;
    if ((contentBounds != null) && (horizontalTrackArea != null))
    {
      if (point.x > contentBounds.width - horizontalTrackArea.width)
        point.x = (contentBounds.width - horizontalTrackArea.width);
      if (point.y > contentBounds.height - viewport.height)
        point.y = (contentBounds.height - viewport.height);
    }
    offset = new Point(point);
    // Layout is invalidated only when attached, while layoutPending makes the next paint recompute
    // regardless.
    if ((child != null) && (parent != null))
      invalidateLayout();
    layoutPending = true;
  }

  @Override
  public final void paint(GlCanvas canvas)
  {
    if (dirty)
      updateLayout(canvas);
    if (layoutPending)
    {
      updateLayout(canvas);
    }
    // Child painting is clipped to the scroller bounds, and the previous clip is restored before
    // the bars are drawn over it.
    Bounds saved = canvas.setClip(bounds);
    child.paint(canvas);
    canvas.setClipExact(saved);

    canvas.setColor(background.red, background.green, background.blue, opacity);

    if (showVertical)
    {
      // Bars are drawn only when the viewport is more than 20 pixels along that axis.
      if (viewport.height > 20)
      {
        // An optional track color fills the area under the track image.
        if (trackColor != null)
        {
          canvas.setColor(trackColor);
          canvas.fillRectArea(new Bounds(viewport.getRight(), viewport.y, verticalTrackSkin.size.width, viewport.height));
        }
        
        // White with opacity tints the frame images, so setOpacity fades the bars.
        canvas.setColor(1.000000F, 1.000000F, 1.000000F, opacity);
        canvas.drawFrame(verticalTrackImage, new Bounds(viewport.getRight(), viewport.y, verticalTrackSkin.size.width, viewport.height));
        canvas.drawFrame(verticalThumbImage, verticalThumbArea);
      }
    }

    if (showHorizontal)
    {
      if (viewport.width > 20)
      {
        if (trackColor != null)
        {
          canvas.setColor(trackColor);
          canvas.fillRectArea(new Bounds(viewport.x, viewport.getBottom(), viewport.width, horizontalTrackSkin.size.height));
        }

        canvas.setColor(1.000000F, 1.000000F, 1.000000F, opacity);
        canvas.drawFrame(horizontalTrackImage, new Bounds(viewport.x, viewport.getBottom(), viewport.width, horizontalTrackSkin.size.height));
        canvas.drawFrame(horizontalThumbImage, horizontalThumbArea);
      }
    }
  }

  @Override
  public final void layout(GlCanvas canvas)
  {
    updateLayout(canvas);
  }

  /**
   * Measures the child at the scroller's size and places it at the bounds origin minus offset, so
   * a larger offset moves the content up and left.
   */
  private void updateLayout(GlCanvas canvas)
  {
    layoutPending = false;
    if ((bounds == null) || (child == null))
      logDebug("ooooooops");
    contentSize = child.measure(new Size(bounds.width, bounds.height), canvas);
    contentBounds = child.getBounds();
    if (contentBounds == null)
    {
      if ((bounds == null) || (contentSize == null))
        return;
      contentBounds = new Bounds(bounds.x - offset.x, bounds.y - offset.y, contentSize.width, contentSize.height);
      child.setBoundsRect(contentBounds);
    }
    else
    {
      contentBounds.x = (bounds.x - offset.x);
      contentBounds.y = (bounds.y - offset.y);
      contentBounds.width = contentSize.width;
      contentBounds.height = contentSize.height;
    }
    
    // Skins are looked up once, from the track images current at that moment.
    if (horizontalTrackSkin == null)
    {
      horizontalTrackSkin = NinePatchRegistry.getInstance().findPatch(horizontalTrackImage);
      verticalTrackSkin = NinePatchRegistry.getInstance().findPatch(verticalTrackImage);
    }

    // The horizontal bar is decided first, and the vertical test then subtracts its thickness.
    // Example: with bounds 200x100, content 300x95 and a 12-high horizontal bar, the horizontal
    // bar shows, and 95 > 88 so the vertical bar shows too.
    showHorizontal = contentBounds.width > bounds.width;
    showVertical = contentBounds.height > bounds.height - (showHorizontal ? horizontalTrackSkin.size.height : 0);

    // An axis without a bar cannot stay scrolled.
    if (!showHorizontal)
      offset.x = 0;
    if (!showVertical)
      offset.y = 0;
    viewport = new Bounds(bounds.x, bounds.y, bounds.width - (showVertical ? verticalTrackSkin.size.width : 0), bounds.height - (showHorizontal ? horizontalTrackSkin.size.height : 0));

    // Content smaller than the viewport is stretched to it, keeping content minus viewport at zero
    // or more for the clamps.
    if (contentBounds.width < viewport.width)
      contentBounds.width = viewport.width;
    if (contentBounds.height < viewport.height)
      contentBounds.height = viewport.height;

    verticalTrackArea = new Bounds(viewport.getRight(), viewport.y, verticalTrackSkin.size.width, viewport.height);
    horizontalTrackArea = new Bounds(viewport.x, viewport.getBottom(), viewport.width, horizontalTrackSkin.size.height);
    
    float ratio;
    float ratio2;
    int x1;
    int x2;
    // The thumb spans the visible fraction of the content. Example: content 400, viewport 100,
    // track 100 and offset 150 give ratios 0.375 and 0.625, so the thumb runs from track x plus 37
    // to plus 62, 25 pixels wide.
    if (showHorizontal)
    {
      ratio = (float) offset.x / contentBounds.width;
      ratio2 = (float) (offset.x + viewport.width) / contentBounds.width;
      x1 = horizontalTrackArea.x + (int)(ratio * horizontalTrackArea.width);
      x2 = horizontalTrackArea.x + (int)(ratio2 * horizontalTrackArea.width);
      horizontalThumbArea = new Bounds(x1, horizontalTrackArea.y, x2 - x1, horizontalTrackArea.height);
      // A thumb narrower than minThumbSize is widened to it around its centre, then pushed back
      // inside the viewport's horizontal span.
      if (horizontalThumbArea.width < minThumbSize)
      {
        horizontalThumbArea.x = (horizontalThumbArea.x + horizontalThumbArea.width / 2 - minThumbSize / 2);
        horizontalThumbArea.width = minThumbSize;
      }
      if (horizontalThumbArea.getRight() > viewport.getRight())
      {
        horizontalThumbArea.x = (viewport.getRight() - minThumbSize);
      } else 
        if (horizontalThumbArea.x < viewport.x)
        {
          horizontalThumbArea.x = viewport.x;
        }
    }
    
    int y1;
    int y2;
    if (showVertical)
    {
      ratio = (float) offset.y / contentBounds.height;
      ratio2 = (float) (offset.y + viewport.height) / contentBounds.height;
      y1 = verticalTrackArea.y + (int)(ratio * verticalTrackArea.height);
      y2 = verticalTrackArea.y + (int)(ratio2 * verticalTrackArea.height);
      verticalThumbArea = new Bounds(verticalTrackArea.x, y1, verticalTrackArea.width, y2 - y1);
      Size thumbSize = GlCanvas.getImageSize(verticalThumbImage);
      // The vertical thumb is never shorter than its image and is not re-centred.
      verticalThumbArea.height = Math.max(verticalThumbArea.height, thumbSize.height);
    }

   
    if (canvas != null)
    {
      child.layout(canvas);
    }
  
    dirty = false;
  }

  public final void setOpacity(float value)
  {
    opacity = value;
  }

  /**
   * Returns the live offset object, so changing it moves the scroll position without setOffset's
   * clamps or layoutPending.
   */
  public final Point getOffset()
  {
    return offset;
  }

  /**
   * Stores the point unclamped and without setting layoutPending, unlike setOffset.
   */
  public final void assignOffset(Point point)
  {
    offset = point;
  }

  public final Bounds getViewport()
  {
    return viewport;
  }

  public final void setTrackColor(Color2 color)
  {
    trackColor = color;
  }

  public final void setVerticalTrackImage(String image)
  {
    verticalTrackImage = image;
  }

  public final void setHorizontalTrackImage(String image)
  {
    horizontalTrackImage = image;
  }

  public final void setVerticalThumbImage(String image)
  {
    verticalThumbImage = image;
  }

  public final void setHorizontalThumbImage(String image)
  {
    horizontalThumbImage = image;
  }
}
