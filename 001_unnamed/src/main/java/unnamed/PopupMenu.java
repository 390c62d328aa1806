/*
 * Implements a cascading popup menu of MenuItem children that opens and closes with short
 * animations inside a shared SubMenuGroup. openFrom joins or creates the group and starts the open
 * animation. onFrame feeds animationProgress to measure and paint, and schedules MenuCloseTask on
 * the last frame. handleEvent tracks the highlighted and opened items, opens submenus on press
 * release or hover, and starts the close animation when a leaf item is chosen. layout places the
 * menu beside its anchor or its parent item and stacks the items vertically.
 */
package unnamed;

import java.util.Iterator;

public final class PopupMenu extends Container implements AnimationFrame
{

    /**
     * The nine-patch chosen here also supplies the padding used by measure and layout.
     */
    private static String BACKGROUND_IMAGE = !sLayoutEnabled ? "artwork/menu_skin_9.png" : "artwork/ubntnew_menu_background2_9.png";
   
    /**
     * openedItem is the item picked by the last press; while it is set, pointer movement does not
     * change the highlight.
     */
    protected MenuItem openedItem;
    private MenuItem highlightedItem;
    protected boolean pressed;
    protected boolean animating;
    private float animationProgress;

    private Point anchorPoint;
    /**
     * Value 1 places the menu to the left, with its right edge 15 pixels past the anchor; any
     * other value places it to the right.
     */
    private int openDirection;
    /**
     * r is the content area inside the nine-patch padding; it is used for item placement and as
     * the paint clip.
     */
    private Bounds r;

    protected boolean closing;

    /**
     * The item that opened this submenu; layout reads its bounds whenever anchorPoint is null.
     */
    private MenuItem parentItem;
    protected SubMenuGroup submenuGroup;
    private PopupMenu parentMenu;

    public final void addEmptyItem()
    {
        addChildDefault(new MenuItem());
    }
    
    /**
     * Removes the last child only when it is a separator; an empty menu is left unchanged.
     */
    public final void removeTrailingSeparator()
    {
        MenuItem separator = children.size() == 0 ? null : (MenuItem)children.get(children.size() - 1);
        if (separator != null && separator.isSeparator())
            removeChild(separator);
    }

    /**
     * Splits the path at each '|'. Each leading segment reuses an existing submenu item with that
     * label or creates one, and the last segment becomes a leaf item with the listener and icon.
     * E.g. "A|B|C" finds or creates A, then B under A, and adds C under B. Every child must be a
     * MenuItem for the cast in the search.
     */
    public final MenuItem addItemByPath(String path, String iconPath, EventListener2 listener)
    {
        PopupMenu current = this;
        int separatorPos;
        for (; (separatorPos = path.indexOf('|')) != -1; 
                path = path.substring(separatorPos + 1))
        {
            String label = path.substring(0, separatorPos);
            PopupMenu submenu = null;
            for(Iterator iterator = current.children.iterator(); iterator.hasNext();)
            {
                Widget child = (Widget)iterator.next();
                MenuItem item = (MenuItem)child;
                if(item.hasSubmenu() && item.getLabel().equals(label))
                {
                    // 这个菜单已经存在了，直接在这个菜单的下面操作
                    submenu = item.getSubmenu();
                    break;
                }
            }

            if(submenu == null)
            {
                // 添加菜单
                MenuItem newItem = new MenuItem(label);
                submenu = new PopupMenu();
                newItem.setSubmenu(submenu);
                // A non-null parentMenu makes measure animate the width instead of the height, and
                // makes layout shift the menu 5 pixels left.
                submenu.parentMenu = current;
                current.children.add(newItem);
            }
            
            current = submenu;
        }

        MenuItem newItem = new MenuItem(path);
        newItem.withChangeListener(listener);
        newItem.setIconPath(iconPath);
        current.addChildDefault(newItem);
        return newItem;
    }

    /**
     * Rebuilds every item's highlighted and pressed flags from highlightedItem and openedItem, so
     * those two fields decide what is drawn.
     */
    private void updateItemStates()
    {
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget child = (Widget)iterator.next();
            MenuItem item = (MenuItem)child;
            item.setHighlighted(false);
            item.setPressed(false);
            if (highlightedItem == item)
                item.setHighlighted(true);
            if (openedItem == item)
                item.setPressed(true);
        }

    }

    /**
     * Claims any point inside the menu for the menu itself, so every event inside it reaches
     * handleEvent. findItemAt uses the container's own hit test to find items.
     */
    @Override
    public final Widget hitTest(Point point)
    {
        if (bounds == null)
            return null;
        if (bounds.contains(point))
            return this;
        else
            return null;
    }

    /**
     * Separators and gaps count as no item.
     */
    private MenuItem findItemAt(Point point)
    {
        Widget child = super.hitTest(point);
        if (child instanceof MenuItem)
        {
            MenuItem item = (MenuItem)child;
            if (item.isSeparator())
                return null;
            return item;
        }
        else
        {
            return null;
        }
    }

    /**
     * Menus opened after this one in the group are closed first, so only one submenu chain is
     * shown. The null anchor makes layout place the submenu next to its item.
     */
    private void openSubmenu(MenuItem item)
    {
        logDebug((new StringBuilder("showing submentu for ")).append(item).toString());
        submenuGroup.removeItemsAfter(this);
        PopupMenu menu = item.getSubmenu();
        menu.setParent(this);
        menu.parentItem = item;
        menu.anchorPoint = null;
        menu.openFrom(getRoot(), null, 0);
        submenuGroup.invalidateLayout();
    }

    @Override
    protected final boolean handleEvent(EventBase baseEvent)
    {
        PopupMenu menu;
        MenuItem newHighlighted;
        MenuItem prevHighlighted;
        // Once the parent is null the menu is closed and events are not consumed.
        if (parent == null) // 这菜单已关闭
            return false;

        switch (baseEvent.eventType)
        {
            // Makes the item under the pointer the opened (pressed) item; over a separator or a
            // gap it becomes null.
            case 20:
                {
                    MouseEvent2 minput = (MouseEvent2)baseEvent;
                    newHighlighted = findItemAt(minput.toPoint());
                    openedItem = newHighlighted;
                    if (openedItem != null)
                        notifyParentChanged();
                    updateItemStates();
                    invalidateLayout();
                    requestRedraw();
                    return true;
                }

            case 21:
                {
                    // Moves the highlight with the pointer, except while an item is opened;
                    // repaints only when the highlight changes.
                    MouseEvent2 minput = (MouseEvent2)baseEvent;
					menu = this;
						
                    newHighlighted = menu.findItemAt(minput.toPoint());
                    prevHighlighted = menu.highlightedItem;

                    if(menu.openedItem != null)  // 这个时候禁止mouseover
                        return true;
                    menu.highlightedItem = newHighlighted;
                    if (prevHighlighted != menu.highlightedItem)
                    {
                        menu.updateItemStates();
                        menu.invalidateLayout();
                        menu.requestRedraw();
                    }
                    return true;
                }

            // pressed is stored for the change event MenuCloseTask fires. A submenu item opens its
            // submenu, or only clears its pressed state if the submenu is already shown. A leaf
            // item starts the close animation with duration 80 and delay 10.
            case 22:
                {
                    MouseEvent2 m = (MouseEvent2)baseEvent;
                    pressed = m.button == 3 || m.button == 2;
                    if (getTopWidget() == this) 
                    {
                        logDebug("releasing...");
                        invalidateLayout();
                        notifyChildAdded();
                    }

                    if (openedItem != null)
                    {
                        if (openedItem.hasSubmenu())
                        {
                            PopupMenu menu2 = openedItem.getSubmenu();
                            if (!submenuGroup.containsMenu(menu2))
                            {
                                MenuItem submenuStarter = openedItem;
                                highlightedItem = null;
                                openedItem = null;
                                updateItemStates();
                                openSubmenu(submenuStarter);
                            } else
                            {
                                openedItem = null;
                                updateItemStates();
                                requestRedraw();
                            }
                        }
                        else
                        {
                            menu = this;
                            if (getTopWidget() == menu) 
                                menu.notifyChildAdded();
                            menu.closing = true;
                            long delay = 10L;
                            float finishingProgress = 0.0F;
                            long duration = 80L;
                            Animator2.addAnimation(menu, duration, delay);
                        }

                    }
                    return true;
                }

            // Drops the hover highlight unless an item is opened.
            case 28:
                if (openedItem == null && highlightedItem != null)
                {
                    highlightedItem = null;
                    updateItemStates();
                    requestRedraw();
                }
                return true;

            case 29:
            	break;

            default:
                return true;
        }
        final MouseEvent2 minput = (MouseEvent2)baseEvent;
        // At hoverInterval 50, hovering a submenu item opens its submenu unless it is already
        // shown; hovering anything else closes the menus opened after this one.
        if (minput.hoverInterval == 50)
        {
            if (highlightedItem != null && highlightedItem.hasSubmenu())
            {
                PopupMenu submenu = highlightedItem.submenu;
                if (submenuGroup.containsMenu(submenu))
                    return true;
                openSubmenu(highlightedItem);
            }
            else
            if (submenuGroup.removeItemsAfter(this))
                requestRedraw();
        }
        return true;
    }

    @Override
    public final Size measure(Size limit, GlCanvas canvas)
    {
        // Width is the widest item plus the widest check width, and height is the sum of the item
        // heights. While opening, a top-level menu grows in height and a submenu in width; e.g.
        // 200 high at progress 0.25 gives 50. The nine-patch padding is added last.
        int height = 0;
        int width = 0;
        int maxCheckWidth = maxCheckWidth(canvas);
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget item = (Widget)iterator.next();
            Size itemSize = item.measure(null, canvas);
            width = Math.max(width, itemSize.width + maxCheckWidth);
            height += itemSize.height;
        }

        if (animating)
            if (parentMenu == null)
                height = (int)((float)height * animationProgress);
            else
                width = (int)((float)width * animationProgress);
        NinePatchSpec theme9 = NinePatchRegistry.getInstance().findPatch(BACKGROUND_IMAGE);
        Size resultSize = new Size(width, height);
        return resultSize.addInsets(theme9.padding);
    }

    /**
     * Widest leading image among the items; every child must be a MenuItem.
     */
    private int maxCheckWidth(GlCanvas canvas)
    {
        int resultWidth = 0;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget item = (Widget)iterator.next();
            resultWidth = Math.max(resultWidth, ((MenuItem)item).measureCheckWidth(canvas));
        }

        return resultWidth;
    }

    /**
     * With no anchorPoint (a submenu), the anchor is the parent item's right edge. It flips to the
     * item's left edge with openDirection 1 when the menu plus a 15-pixel margin would pass the
     * root width.
     */
    @Override
    public final void layout(GlCanvas canvas)
    {
        Size preferred;
        int maxCheckWidth = maxCheckWidth(canvas);
        preferred = measure(null, canvas);
        Bounds rect;
        if (anchorPoint == null)
        {
            rect = parentItem.getBounds();
            int rootWidth = getRootWidth();
            anchorPoint = new Point(rect.x, rect.y);
            if (rect.getRight() + 15 + preferred.width > rootWidth)
            {
                openDirection = 1;
                anchorPoint = new Point(rect.x, rect.y);
            } else
            {
                openDirection = 0;
                anchorPoint = new Point(rect.getRight(), rect.y);
            }
        }
        bounds.width = preferred.width;
        bounds.height = preferred.height;
        if (openDirection == 1)
            bounds.x = (anchorPoint.x + 15 - bounds.width);
        else
        if (parentMenu != null)
            bounds.x = anchorPoint.x - 5;
        else
            bounds.x = anchorPoint.x;
        // The top sits 5 pixels above the anchor. Bottom or right overflow past the root is then
        // pulled back by placing that edge at the root edge.
        bounds.y = anchorPoint.y - 5;
        int rootHeight = getRootHeight();
        int rootWidth = getRootWidth();

        if (bounds.getBottom() > rootHeight)
        	bounds.y = (rootHeight - preferred.height);
        if (bounds.getRight() > rootWidth)
            bounds.x = (rootWidth - preferred.width);
        NinePatchSpec theme9 = NinePatchRegistry.getInstance().findPatch(BACKGROUND_IMAGE);
        r = bounds.inset(theme9.padding);

        // An empty content area is given a height of 10.
        if (r.height == 0)
            r.height = 10;
        int maxWidth = 0;
        int left2 = r.x;
        int top2 = r.y;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget rc = (Widget)iterator.next();
            MenuItem item = (MenuItem)rc;
            // Every item gets the same indent, the widest check width or 15 when there is none, so
            // the labels line up.
            item.setIndent(maxCheckWidth == 0 ? 15 : maxCheckWidth);
            Size itemSize = rc.measure(null, canvas);
            item.setBoundsRect(new Bounds(left2, top2, itemSize.width, itemSize.height));
            maxWidth = Math.max(maxWidth, itemSize.width + maxCheckWidth);
            top2 += itemSize.height;
        }

        // A second pass gives every item the same width, so highlights span the whole menu.
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget rc = (Widget)iterator.next();
            rc.getBounds().width = maxWidth;
            rc.layout(canvas);
        }
        dirty = false;
    }

    /**
     * baseHorizontalPos 1 anchors at the target's bottom-right, any other value at its
     * bottom-left; the same value becomes openDirection.
     */
    public final void openRelativeTo(Widget targetWidget, int baseHorizontalPos)
    {
        Bounds targetBounds = targetWidget.getBounds();
        openFrom(targetWidget, baseHorizontalPos != 1 ? new Point(targetBounds.x, targetBounds.getBottom()) : new Point(targetBounds
                .getRight(), targetBounds.getBottom()), baseHorizontalPos);
    }

    public final void openFrom(Widget opener, Point basePoint, int openDirection)
    {
        this.openDirection = openDirection;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget child = (Widget)iterator.next();
            MenuItem item = (MenuItem)child;
            item.setHighlighted(false);
            item.setPressed(false);
        }

        // A submenu joins the group already attached to its opener. A top-level menu creates a new
        // group, attaches it as the opener's balloon and passes it to setFocus.
        if (opener.getBalloon() instanceof SubMenuGroup)
        {
            submenuGroup = (SubMenuGroup)opener.getBalloon();
        } else
        {
            submenuGroup = new SubMenuGroup();
            opener.attachBalloon(submenuGroup);
            setFocus(submenuGroup);
        }
        submenuGroup.addChildDefault(this);
        animating = true;
        // The initial 50x50 bounds give layout an object to adjust; layout sets the real size and
        // position.
        bounds = new Bounds(0, 0, 50, 50);
        if (basePoint != null)
            anchorPoint = new Point(basePoint);
        else
            anchorPoint = null;
        submenuGroup.invalidateLayout();
        long delay = 10L;
        float finishingProgress = 0.0F;
        long duration = 200L;
        Animator2.addAnimation(this, duration, delay);
    }

    /**
     * Each frame stores the progress and invalidates the group's layout. The last frame schedules
     * MenuCloseTask, which finishes both opening and closing.
     */
    @Override
    public final void onFrame(int frameNo, float elapsedRatio, boolean lastFrame)
    {
        animationProgress = elapsedRatio;
        submenuGroup.invalidateLayout();
        if (lastFrame)
            runOnUi(new MenuCloseTask(this));
    }

    /**
     * While closing, the frame fades with alpha 1 - progress and only the highlighted item is
     * drawn. Otherwise all children are drawn, clipped to r.
     */
    @Override
    public final void paint(GlCanvas canvas)
    {
        if (dirty)
            layout(canvas);
        if (closing)
            canvas.setColor(new Color2(1.0F, 1.0F, 1.0F, 1.0F - animationProgress));
        else
            canvas.setColor(Color2.WHITE);
        canvas.drawFrame(BACKGROUND_IMAGE, bounds);
        Bounds oldClip = canvas.getClip();
        canvas.setClip(r);

        if (closing)
        {
            if (highlightedItem != null)
                highlightedItem.paint(canvas);
        } else
        {
            paintChildren(canvas);
        }
        canvas.setClipExact(oldClip);
    }

    public final int itemCount()
    {
        return children.size();
    }


}
