/*
 * Implements a skinned drawer of fixed width whose height moves between closedHeight and
 * openHeight. The move is either animated through a toggle button or dragged by a thin grip strip
 * along the top edge. toggle() sets the opening or closing flag and hands a DrawerAnimation to
 * Animator2, which writes progress each frame. On its last frame the animation clears both flags,
 * sets open and calls openDrawer(). layout() grows or shrinks the bounds from the bottom edge as
 * progress advances. Grip presses and drags in handleEvent() change openHeight directly, and
 * ending a grip resize at or below handleHeight closes the drawer.
 */
package unnamed;

/**
 * Drawer control
 */
public class Drawer extends ImagePanel {
	
	/**
	 * Skin for this drawer
	 */
	private String skinName = "artwork/ubntnew_drawer_skin_9.png";
	/**
	 * Open/close animation progress
	 */
	protected volatile Float progress;
	/**
	 * Fixed heights
	 */
    protected int openHeight = 400;
    /**
     * Height while closed; it is also the top band in which a click toggles the drawer.
     */
    private int closedHeight = 44;
    /**
     * Ending a grip resize with the drawer at or below this height closes it.
     */
    private int handleHeight = 60;
    
    /** Drawer States 
     */
    protected boolean opening = false;
    protected boolean closing = false;
    protected boolean open = false;
    
    /**
     * Drawer handle
     */
    private ToggleButton handle;
    /**
     * Currently dragging
     */
    private boolean dragging; 
    /**
     * Threshold of drag start
     */
    private int dragThreshold = 5;
    /**
     * Currently hold
     */
    private boolean pressed = false;
    /**
     * Fixed width
     */
    private int width;
    /**
     * Press point
     */
    private Point pressPoint;
    /**
     * Open height at drag start
     */
    private int startHeight;
    
    /**
     * Public constructor
     */
    public Drawer() 
    {
        handle = new ToggleButton();
        handle.setParent(this);
        handle.addChangeListener(new DrawerToggleListener(this));
        artwork = skinName;
        opaque = true;
    }

    @Override
    public final BorderInsets getInsets()
    {
        return new BorderInsets(super.getInsets());
    }

    @Override
    public final Size measure(Size available, GlCanvas canvas) {
    	if (parent == null || parent.bounds == null)
    		return null;
    	
        return new Size(width, open ? openHeight : closedHeight);
    }    
    
    @Override
    public void layout(GlCanvas canvas)
    {
    	dirty = false;
    	
        // Apply animation progress between open/close
        if (opening || closing)
        {
        	// The height is interpolated and the top edge moved so that the bottom stays fixed.
        	// For example, closed 44, open 400 and progress 0.5 while opening give 44 + 178 = 222,
        	// with the top at bottom - 222.
        	int x = bounds.getBottom();
            float h = opening ? progress : (1 - progress);            
        	int y = closedHeight + (int) ((openHeight - closedHeight) * h);
        	setBoundsRect(new Bounds(bounds.x, x - y, bounds.width, y));
        }
        
        // Position handle
        handle.setBounds(bounds.getRight() - ToggleButton.SIZE.width - 12, bounds.y + 10, ToggleButton.SIZE.width, ToggleButton.SIZE.height);
        handle.setExpanded(open);
        handle.layout(canvas);
        
        // Do the layout
        super.layout(canvas);
    }
    
    public final void toggle()
    { 	
    	// Prevent click-on-toggle when already processing one
		if (opening || closing)
			return;
		
		// Opening sets open and calls openDrawer() at once; closing keeps open true until the
		// animation's last frame calls setOpen(false).
		closing = open;
    	opening = !open;
    	// A local copy of the direction is passed to the animation.
    	boolean opening = this.opening;
    	if (this.opening) {
    		open = this.opening;
            openDrawer();
    	}
    	
    	// progress is reset before the animation starts, so layout() does not read the null left
    	// by a finished run.
    	progress = 0f;
        setSelected(true);
    	Animator2.addAnimation(new DrawerAnimation(this, opening), 300L, 10L);
    }
    
    final void openDrawer()
    {
        // Fires a change event to listeners and then calls the onOpened() hook; the animation also
        // calls this when it finishes, in either direction.
        fireChange(new GenericEvent(this));
        onOpened();
    }
    
    @Override
    public final void paint(GlCanvas canvas)
    {
        if (dirty)
            layout(canvas);
        
    	// Paint desktop
    	super.paint(canvas);
        
        // Paint handles
        handle.paint(canvas);
        
        canvas.setColor(Color2.WHITE);
    }

	@Override
	public final Widget hitTest(Point p)
	{		
		// The toggle handle is hit-tested before the children so that it takes clicks over the
		// content.
		if (handle.getBounds().contains(p))
			return handle;
		
		return super.hitTest(p);
	}

	public void setOpen(boolean open)
	{
		this.open = open;
		invalidateLayout();
	}
    
    /**
     * Opens drawer if closed
     */
    public final void openIfClosed()
    {
        if (open)
            return;
        
        toggle();
    }
    
    /**
     * Closes drawer if open
     */
    public final void closeIfOpen()
    {
        if (open)
        {
        	toggle();
        }
    }
    
    @Override
    protected final boolean handleEvent(EventBase event)
    {
    	switch(event.eventType)
    	{
    	case 29:
    	    MouseEvent2 hover = (MouseEvent2) event;
    	    // Only hover events with interval 50 update the grip state, but every type 29 event is
    	    // consumed.
    	    if (hover.hoverInterval == 50) {
    	        updateDrag(hover);
    	    }
    	    return true;
    	case 20:
        {
            MouseEvent2 mp = (MouseEvent2) event;
    	    
            // Initiate drag
            if (isInGrab(mp.toPoint())) {
                pressPoint = mp.toPoint();
                startHeight = openHeight;
                pressed = true;
                setSelected(true);
                notifyParentChanged();
                invalidateLayout();
                requestRedraw();
    	        return false;
    	    }
    	    
            // Handle press
            Point point = mp.toPoint();
            // Otherwise, a press inside the top closedHeight band toggles the drawer.
            if (point.y >= this.bounds.y && point.y < this.bounds.y + closedHeight)
            {
                if (open)
                    closeIfOpen();
                else
                    openIfClosed();
            }
            return false;
        }
    	case 21:
	    {	        
	        if (pressed) {
	            MouseEvent2 mouse = (MouseEvent2) event;
	            // Delta from the press point. While open, openHeight = startHeight - delta, so
	            // dragging up 50 from 400 gives 450, clamped between closedHeight and the root's
	            // height.
	            int height = mouse.toPoint().y - pressPoint.y;	            
	            if (open) {	            
    	            openHeight = startHeight - height;
    	            if (openHeight < closedHeight) {
    	                openHeight = closedHeight;
    	            }
    	            if (openHeight > this.getRoot().getBounds().height) {
    	                openHeight = this.getRoot().getBounds().height;
    	            }
	            } else {
	                // While closed, downward drags are ignored; an upward drag opens the drawer at
	                // closedHeight minus the delta, so 30 pixels up gives 74.
	                if (height > 0)
	                    return false;	                    
                    startHeight = closedHeight;
                    openHeight = closedHeight - height;                    
                    open = true;
                    openDrawer();
	            }
	            parent.invalidateLayout();
	            requestRedraw();
	            return true;
	        } else if (dragging) {
	            updateDrag((MouseEvent2) event);
	        }
	        
	        break;
	    }
        case 22:
            break;
        case 28:                
            if (dragging) {
                setAlpha(0);
                dragging = false;
                requestRedraw();
            }
            return true;
        default:
            return false;
    	}
    	
    	// Finish grip resize
    	if (pressed) {
    	    // This is reached on event type 22 or on a type 21 event without a press. A pending
    	    // grip resize ends here: the drawer closes if its height is at or below handleHeight,
    	    // and is laid out again otherwise.
    	    pressed = false;
    	    setSelected(false);
    	    notifyChildAdded();
    	    setFocus(null);
    	    if (this.bounds.height <= handleHeight) {
    	        closeIfOpen();
    	    } else {
    	        invalidateLayout();
    	        requestRedraw();
    	    }
    	}
    	return true;
    }
    
    private void updateDrag(MouseEvent2 drag)
    {
        boolean last = dragging;
        // The grip hover state is recomputed; a redraw and an alpha change happen only when it
        // flips.
        dragging = isInGrab(drag.toPoint());
        
        if (last != dragging)
        {
            requestRedraw();
            if (dragging)
                setAlpha(2);
            else
                setAlpha(0);  
        }
    }
    
    /**
     * Check whether drawer resize grip is hit
     * 
     * @param mouse
     * @return
     */
    private boolean isInGrab(Point mouse)
    {
    	// The grip is the strip from the top edge down to dragThreshold pixels, excluding the last
    	// row.
    	if (mouse.y >= this.bounds.y && mouse.y < this.bounds.y + dragThreshold)
    		return true;
    	
    	return false;
    }  
    
    /**
     * Called when drawer actually opens
     */
    public void onOpened()
    {
    	// Do nothing by default
    }

	public final void setOpenHeight(int i)
	{
		this.openHeight = i;
	}

	public final void setClosedHeight(int i)
	{
		this.closedHeight = i;
	}
	
	public final boolean isOpen()
	{
		return open;
	}

	public final void setWidth(int i)
	{
		this.width = i;
	}
}
