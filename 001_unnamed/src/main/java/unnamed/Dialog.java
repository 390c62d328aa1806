/*
 * A dialog container drawn with a nine-patch skin frame, with a centred title and an optional
 * close button in its top-right corner. attachTo adds it to the root of a panel. measure then
 * sizes the dialog and places it, either by centring it on that panel or by its stored position
 * plus any drag offset in progress. handleEvent moves the dialog when the title band is dragged.
 * When the dialog is resizable, it also changes size from the bottom, right or corner grips, and
 * each change triggers a root relayout. The static helpers build message and confirmation dialogs
 * and attach them the same way.
 */
package unnamed;

/**
 * Models a modal or non-modal dialog.
 */
public class Dialog extends Container 
{	
	/**
	 * Skin frame asset
	 */
	private String skinName = sLayoutEnabled ? "artwork/ubntnew_dialog_dark_9.png" : "artwork/dialog_9.png";
	/**
	 * Fixed size
	 */
	private Size size;
	/**
	 * Dialog title
	 */
	protected String title;
	/**
	 * Inner content
	 */
	protected Widget content;
	/**
	 * Calculated skin
	 */
	private BorderInsets skinBounds;
	/**
	 * Drag status
	 */
	private boolean dragging;
	/**
	 * Drag start anchor
	 */
	private Point dragStart;
	/**
	 * Drag offset
	 */
	private Point dragOffset;
	/**
	 * Dialog position
	 */
	private Point position;
	/**
	 * Optional popup body
	 */
	public Widget body;
	 /**
	 * Called when closing a panel
	 */
	private Action closeListener;
	
	/**
	 * Draw resize widget
	 */
	private boolean resizing = false;
	/**
	 * Enables the three resize grips in handleEvent and the grip image in paint; set through
	 * setResizable.
	 */
	private boolean resizable;
    /**
     * True from a press on a resize grip until the release; it is separate from dragging, which
     * moves the dialog instead.
     */
    private boolean moving;
    private Point moveStart;
    private Point moveOffset;
    /**
     * Dialog size captured when a resize starts; each resize step adds the pointer offset to it
     * rather than to the current size.
     */
    private Size resizeSize;
    /**
     * Set by the bottom and corner grips; while set, pointer movement changes the height.
     */
    private boolean resizeHorizontal;
    /**
     * Set by the right and corner grips; while set, pointer movement changes the width.
     */
    private boolean resizeVertical;
    /**
     * Lower bound applied to each resize step before the root limits, so a small root can still
     * push the size below it.
     */
    private Size minSize = new Size(150, 150);
    /**
     * Created only by applyEnabled or startResizingWith; until then, layout, hitTest and paint
     * skip it.
     */
    private CloseButton resizer;
		
	/**
	 * Public constructor
	 */
	public Dialog()
	{
		// Only the no-argument constructor reads the nine-patch padding here; the named
		// constructor leaves it to reloadSkin or attachTo.
		loadSkin();
	}

	/**
	 * Public constructor
	 * 
	 * @param name
	 */
	public Dialog(String name)
	{
		super();
		title = name;
	}
	
	/**
	 * Sets up dialog wrapper and content padding
	 */
	protected void loadSkin()
	{
		// Create wrapper
		skinBounds = NinePatchRegistry.getInstance().findPatch(skinName).padding;
		
		// Set padding for dialog content
		addSpacerBetween(new BorderInsets(0), new BorderInsets(sLayoutEnabled ? 0 : 3));
	}
	
	@Override
	public final void layout(GlCanvas canvas) 
	{
	    // The button is placed relative to the dialog bounds, so it is positioned only after
	    // measure has produced bounds. For example, with x=100 and width=400, its left edge is 442
	    // in the new layout or 452 otherwise.
	    if (resizer != null && this.bounds != null) {
            resizer.setParent(this);
            
            if (sLayoutEnabled)
                resizer.setBoundsRect(new Bounds(bounds.x + bounds.width - 58, bounds.y + 30, CloseButton.SIZE.width, CloseButton.SIZE.height));
            else
                resizer.setBoundsRect(new Bounds(bounds.x + bounds.width - 48, bounds.y + 11, CloseButton.SIZE.width, CloseButton.SIZE.height));
        }
        
		super.layout(canvas);
	}
	
	@Override
	public final BorderInsets getInsets()
	{
		return skinBounds;
	}
	
	//=== Dialog Static methods for displaying a set of common dialogs from anywhere
	
	
	public Dialog showIn(Widget animator)
	{
		return attachTo(animator, -1, -1);
	}

	public final Dialog showAt(Widget widget, EventListener2 eventListener, int x, int y)
	{
		if (eventListener != null)
			addChangeListener(eventListener);
		
		this.attachTo(widget, x, y);
		return this;
	}
	
    @Override
    public final Widget hitTest(Point p) 
    {           
        // The resizer is tested before the children so that it wins over any content drawn under
        // the top-right corner.
        if (resizer != null && resizer.getBounds() != null && resizer.getBounds().contains(p))
            return resizer;
        
        return super.hitTest(p);
    }
    
    /**
	 * Show popup in specified panel with the given change listener.
	 * 
	 * @param panel
	 * @param listener
	 */
	public Dialog showWith(Widget panel, EventListener2 listener)
	{
		addChangeListener(listener);
		showIn(panel);
		return this;
	}
	
	/**
	 * Forcefully closes dialog
	 */
	public void close()
	{
		// Requires the dialog to be attached. The listener fires only after the dialog has left
		// its parent and the parent layout is invalidated.
		Container p = parent;
		p.removeChild(this);
		p.invalidateLayout();
		
		if (closeListener != null)
			closeListener.onAction();
	}
	
	/**
	 * Show warning message
	 * 
	 * @param msg
	 */
	public static void showWarning(String msg, Widget animator)
	{
		showMessage(msg, "Warning", animator, null);
	}
	
	/**
	 * Show error message
	 * 
	 * @param msg
	 * @param animator Panel animator
	 */
	public static void showError(String msg, Widget animator)
	{
		showMessage(msg, "Error", animator, null);
	}
	
	/**
	 * Show error message with listener
	 * 
	 * @param msg Dialog message
	 * @param animator Panel animator
	 * @param listener On close listener (optional)
	 */
	public static void showError(String msg, Widget animator, Action listener)
	{
		showMessage(msg, "Error", animator, listener);
	}
	
	public static void showConfirm(String msg, String captionOk, String captionNo, Widget animator, EventListener2 listener)
	{
		showConfirm(msg, captionOk, captionNo, animator, listener, null);
	}
	
	/**
	 * Show confirmation popup with buttons.
	 * 
	 * @param alert the message to display in the alert popup.
	 * @param animator 
	 */
	public static void showConfirm(String alert, String captionOk, String captionCancel, Widget animator, EventListener2 listener, Action closeListener)
	{
		// reloadSkin replaces the skin and insets from the field initialiser, so helper dialogs
		// use the no-margin frame in the new layout.
		Dialog info = new Dialog("Confirmation");
		info.reloadSkin();
		
		TextLabel2 label = new TextLabel2(alert);
		BagProps bp = info.addWrapped(label);
		bp.priority = 2;
		bp.insetTop = 20;
		bp.insetLeft = 30;
		bp.insetBottom = 20;
		bp.insetRight = 30;
		if (closeListener != null)
			info.closeListener = closeListener;
		
		// Add Yes button
		Button2 yes = new Button2(captionOk);
		// Pressing the confirm button goes through CloseAfterListener, which receives both the
		// caller's listener and this dialog.
		yes.addChangeListener(new CloseAfterListener(listener, info));
		
		// Add No button
		ButtonPanel no = new ButtonPanel(1);
		// The confirm button joins the button panel as its default child, and the cancel button is
		// then added through addButtonWithCallback. The panel returned is wrapped as one row below
		// the message.
		no.addChildDefault(yes); 
		BagProps bps = info.addWrapped(no.addButtonWithCallback(captionCancel));
		bps.newRow = true;
		bps.stretch = 1;
		bps.priority = 1;
		
		// Show it
		info.showIn(animator);
		
		// Focus the confirm button
		yes.requestFocus();
	}
	
	/**
	 * Show simple info popup
	 * 
	 * @param text
	 * @param title
	 * @param animator
	 */
	public static void showMessage(String text, String title, Widget animator)
	{
		showMessage(text, title, animator, null);
	}

	/**
	 * Show simple info popup with close listener
	 * 
	 * @param text
	 * @param title
	 * @param animator
	 * @param listener
	 */ 
	public static void showMessage(String text, String title, Widget animator, Action listener)
	{
		Dialog info = new Dialog(title);
		info.reloadSkin();
		info.closeListener = listener;
		
		TextLabel2 label = new TextLabel2(text);
		BagProps bp = info.addWrapped(label);
		bp.priority = 2;
		bp.insetTop = 20;
		bp.insetLeft = 30;
		bp.insetBottom = 20;
		bp.insetRight = 30;
	
		// Add Close button
		ButtonPanel panel = new ButtonPanel(1);
		panel = panel.addButtonWithCallback("Close");
		// The last child of the returned panel is taken as the Close button so that it can receive
		// focus once the dialog is shown.
		Widget close = (Widget) panel.getChildren().get(panel.getChildren().size() - 1);
		BagProps bps = info.addWrapped(panel);
		bps.newRow = true;
		bps.stretch = 1;
	
		// Show it
		info.showIn(animator);
		
		// Detach exit button
		close.requestFocus();
	}
	
	//=== Mouse handling and dialog drag'n'drop 
	
	@Override
	protected final boolean handleEvent(EventBase event) 
	{
        Size iconSize = new Size(16, 16);
	    
	    // Check
	    if (bounds == null)
	        return false;
	    
        // Resize grip areas: bottom, right and corner
	    Bounds bottomResize = new Bounds(bounds.x + 30, bounds.getBottom() - 40 - 11, bounds.width - 60 - iconSize.width, 11);
	    Bounds rightResize = new Bounds(bounds.getRight() - 30 - 11, bounds.y + 56, 11, bounds.height -  56 - 40 - 11);
	    Bounds cornerResize = new Bounds(bounds.getRight() - 30 - iconSize.width, bounds.getBottom() - 40 - iconSize.height, iconSize.width, iconSize.height);
	    
		switch(event.eventType)
		{
		case 10:
		    KeyEvent2 key = (KeyEvent2) event;
		    // Key code 27 closes the dialog and consumes the event.
		    if (key.keyCode == 27) {
		        close();
		        requestRedraw();
		        return true;
		    }
		    break;					
		case 20:							
		{
			// Bring on top/selected
			MouseEvent2 mouse = (MouseEvent2) event;
	        // A press above the skin's top padding, the title band, starts a move. This check
	        // comes before the grips, so a press in the title band never resizes.
	        NinePatchSpec patch = NinePatchRegistry.getInstance().findPatch(skinName);

			// Allow dragging
		    if (mouse.y < bounds.y + patch.padding.top)
			{
			    logDebug("HIT!");
				dragging = true;
				dragOffset = new Point(0, 0);
				dragStart = mouse.toPoint();
				setSelected(true);
				notifyParentChanged();
				return true;
			} 
            else if (resizable) 
            {
                if (bottomResize.contains(mouse.toPoint())) {
                    moving = true;
                    resizeHorizontal = true;
                    resizeVertical = false;
                    moveOffset = new Point(0, 0);
                    moveStart = mouse.toPoint();
                    // Reads the fixed size, which measure has already filled in by the time the
                    // dialog can receive presses.
                    resizeSize = new Size(this.size.width, this.size.height);
                    setSelected(true);
                    notifyParentChanged();
                    return true;
                } else if (rightResize.contains(mouse.toPoint())) {
                    moving = true;
                    resizeHorizontal = false;
                    resizeVertical = true;
                    moveOffset = new Point(0, 0);
                    moveStart = mouse.toPoint();
                    resizeSize = new Size(this.size.width, this.size.height);
                    setSelected(true);
                    notifyParentChanged();
                    return true;
                } else if (cornerResize.contains(mouse.toPoint())) {
                    moving = true;
                    resizeHorizontal = true;
                    resizeVertical = true;
                    moveOffset = new Point(0, 0);
                    moveStart = mouse.toPoint();
                    resizeSize = new Size(this.size.width, this.size.height);
                    setSelected(true);
                    notifyParentChanged();
                    return true;
                }
            }							
		}
			break;
		
		case 28:
			// Resets the alpha state to 0.
			setAlpha(0);
			break;
			
		case 29:
		    if (!resizable)
		        break;
		    else
			{
				// Pointer position picks the grip state passed to setAlpha: 2 for bottom, 3 for
				// right, 7 for corner and 0 elsewhere. Drags repeat the same mapping.
				MouseEvent2 down = (MouseEvent2) event;

				if (bottomResize.contains(down.toPoint())) {
					setAlpha(2);
				} else if (rightResize.contains(down.toPoint())) {
					setAlpha(3);
				} else if (cornerResize.contains(down.toPoint())) {
					setAlpha(7);
				} else {
		            setAlpha(0);
		        }
			}
		    break;
		    
		    
		case 21:
		{
			MouseEvent2 drag = (MouseEvent2) event;
			
			// Handle drag
			if (dragging)
			{
				// The offset is kept apart from position until release, so measure can add it on
				// every relayout without losing the origin.
				dragOffset.x = drag.x - dragStart.x;
				dragOffset.y = drag.y - dragStart.y;
				getRoot().invalidateLayout();
				refreshLayout();
				return true;
			}
            else if (moving) 
            {			
                if (resizeHorizontal) {
                    moveOffset.y = drag.y - moveStart.y;
                }                   
                
                if (resizeVertical) {
                    moveOffset.x = drag.x - moveStart.x;
                }
                
                // Each step computes the size from the snapshot. For example, a snapshot of
                // 300x200 on the bottom grip with the pointer 50 down gives 300x250.
                Size s = new Size(resizeVertical ? resizeSize.width + moveOffset.x : this.size.width,
                        resizeHorizontal ? resizeSize.height + moveOffset.y : this.size.height);
                        
                if (s.width < minSize.width) {
                    s.width = minSize.width;
                }
                if (s.height < minSize.height) {
                    s.height = minSize.height;
                }
                
                // Stops the bottom edge, less its 40-pixel margin, from passing the root. With
                // y=600 and a root height of 800, a height of 250 becomes 800+40-600=240.
                if (this.bounds.y + s.height - 40 > getRootHeight()) {
                    s.height = getRootHeight() + 40 - this.bounds.y;
                }
                if (this.bounds.x + s.width - 30 > getRootWidth()) {
                    s.width = getRootWidth() + 30 - this.bounds.x;
                }
                
                this.size = s;
                getRoot().invalidateLayout();
                refreshLayout();
                
                if (moving) {
                    if (resizeVertical && resizeHorizontal) {
                        setAlpha(7);
                    } else if (resizeVertical) {
                        setAlpha(3);
                    } else if (resizeHorizontal) {
                        setAlpha(2);
                    }
                } else {
                    setAlpha(0);
                }
                
                return true;
            }
            
            // Update cursor if resizable
            if (resizable) {
                if (bottomResize.contains(drag.toPoint())) {
                    setAlpha(2);
                } else if (rightResize.contains(drag.toPoint())) {
                    setAlpha(3);
                } else if (cornerResize.contains(drag.toPoint())) {
                    setAlpha(7);
                } else {
                    setAlpha(0);
                }             
            }
            
			break;
		}
			
		case 22:				
			// Stop drag or resize
			if (dragging)
			{
				notifyChildAdded();
				setSelected(false);
				// Commits the offset into position before it is cleared; measure then places the
				// dialog from position alone.
				position = new Point(position.x + dragOffset.x, position.y + dragOffset.y);
				dragging = false;
				dragOffset = null;
				getRoot().invalidateLayout();
				refreshLayout();
				return true;
			} else if (moving) {
			    notifyChildAdded();
                setSelected(false);
				moving = false;
				moveOffset = null;
				getRoot().invalidateLayout();
				refreshLayout();
				return true;
			}
			break;

		}
		
		return super.handleEvent(event);
	}
    
    /**
     * Loads dialog into the root of specified panel. The currently assigned layout is used
     * and the dialog is centered within the panel automatically with bounds given
     * by measure() function.
     * 
     * @param panel
     */
   public Dialog attachTo(Widget panel, int width, int height)
   {
	   // The dialog is always added to the root of the given widget, not to the widget itself. The
	   // widget is stored as content, and measure centres the dialog on it.
	   Container ui = (Container) panel.getRoot();
	   ui.addChild(this, new Constraint(1, 0, 0));
	   
	   // loadSkin is called only when the dialog has no children or no layout manager.
	   if (children.size() == 0 || layoutManager == null)
		   loadSkin();
	   
	   this.content = panel;
	   // A width of -1, as passed by showIn, clears the fixed size so that measure asks the layout
	   // manager for the preferred size.
	   if (width != -1)
		   this.size = new Size(width, height);
	   else
		   size = null;
	   
	   panel.invalidateLayout();
	   ui.invalidateLayout();
	   ui.refreshLayout();
	   return this;
   }
   
   /**
    * Set fixed dialog size
    * 
    * @param size
    */
   public final void setSize(Size size)
   {
       this.size = size;
   }
   
   @Override
   public final Size measure(Size available, GlCanvas canvas)
   {	   
	   // Get position
	   if (size == null)
		   size = layoutManager.preferredSize(null, canvas);
	   
	   Bounds bounds = content.getBounds();
	   // The dialog is centred only on the first measure. For example, with a root width of 800, a
	   // width of 300 and a centred x of 600, the right edge would overflow, so x becomes 500.
	   if (this.position == null)
	   {
		   position = new Point(bounds.getCenteredX(size.width), bounds.getCenteredY(size.height));
		   
		   // Adjust dialog position if it goes beyond root bounds
		   if (this.position.x + size.width > getRootWidth())
			   this.position.x = getRootWidth() - size.width;
		   else if (this.position.x < 0)
			   this.position.x = 0;
		   
		   if (this.position.y + size.height > getRootHeight())
			   this.position.y = getRootHeight() - size.height;
		   else if (this.position.y < 0)
			   this.position.y = 0;
	   }
	   
	   // Writes the placement into the constraint that attachTo installed, so measure must run
	   // after attachTo.
	   Constraint ro = (Constraint) layoutData;
	   if (this.dragOffset != null)
		   ro.position = new Point(this.position.x + this.dragOffset.x, this.position.y + this.dragOffset.y);
	   else
		   ro.position = position;
	
	   return size;
   }
   
   @Override	
   public void paint(GlCanvas canvas) 
   {
	   // Remove floating body
	   if (body != null) {
		   // The body is focused once and then dropped, so later paints leave focus unchanged.
		   body.requestFocus();
		   body = null;
	   }
	   
	   // Layout dialog
       if (dirty)
           layout(canvas);
       
       // Paint frame
       canvas.setColor(Color2.WHITE);
       canvas.drawFrame(skinName, bounds);
       
       // Draw title
       canvas.setFont(3);
       
       int width = canvas.measureWidth(title);
       NinePatchSpec skin = NinePatchRegistry.getInstance().findPatch(skinName);
       // The title is centred between the frame paddings. With x=100, width=400, paddings of 20 on
       // each side and a 120-pixel text, x becomes 100+20+(400-40-120)/2=240.
       int x = bounds.x + skin.padding.left + (bounds.width - skin.padding.getHorizontal() - width) / 2;
       int y = sLayoutEnabled ? bounds.y + 28 : bounds.y + 11;
       canvas.drawString(title, x, y);
       
       // Paint!
       super.paintChildren(canvas);
       // The resizer is painted after the children so that it sits above them.
       if (resizing)
           resizer.paint(canvas);       
        
        if (resizable) {   
            canvas.setColor(Color2.WHITE);
            canvas.drawImage("artwork/dialog_resizing_grip.png", bounds.getRight() - 45, bounds.getBottom() - 55);
        }
    }
   
   /**
    * Set dialog title
    *
    * @param title
    */
   public final void setTitle(String title)
  {
	   this.title = title;
   }
   
   /**
    * Set close event listener 
    * 
    * @param listener
    */	 	 
   public final void setCloseListener(Action listener)
   {	 	 
       this.closeListener = listener;	 	 
   }
   
  public final void applyEnabled(boolean start) 
  {        
        // Creates the corner button and attaches a CloseListener for this dialog;
        // startResizingWith does the same with the caller's listener.
        resizer = new CloseButton();
        resizing = true;
        if (resizer != null) {
        	resizer.addChangeListener(new CloseListener(this));
        }
    }
    
    public final void startResizingWith(boolean start, EventListener2 listener)
    {
        resizer = new CloseButton();
        resizing = true;
        if (resizer != null) {
            resizer.addChangeListener(listener);
        }
    }
   
   public final void reloadSkin()
   {
       // The new layout switches to the no-margin frame variant, and the padding is reloaded so
       // getInsets matches it.
       skinName = sLayoutEnabled ? "artwork/ubntnew_dialog_dark_no_margin_9.png" : "artwork/dialog_9.png";
       skinBounds = NinePatchRegistry.getInstance().findPatch(skinName).padding;
   }
   
   /**
    * Enable resizable feature
    * @param resizable
    */
   public final void setResizable(boolean resizable)
   {
       this.resizable = resizable;
   }
   
   /**
    * Set min allowed size
    * @param s
    */
   public final void setMinSize(Size s)
   {
       this.minSize = s;
   }
   
}
