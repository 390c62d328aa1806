/*
 * A menu panel over a list of MenuEntry items that tracks a hovered entry and a selected entry.
 * Event 20 on an entry records a press. Event 22, or event 28 (which also clears the hover), turns
 * the pressed entry into the selection and fires a change event carrying this list. paintChildren
 * draws per-entry colored frames, then the hover and selection frames, then the children
 * themselves.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class SelectionList extends MenuPanel {
    private List items;

    private MenuEntry selectedItem;

    private MenuEntry hoveredItem;

    private boolean pressed;

    private MenuEntry pressedItem;

    private boolean interactive;

    @SuppressWarnings("unchecked")
    public SelectionList(List items) {
    	super();
    	new Color2(0.99f, 0.99f, 0.99f);
    	new Color2(0.9f, 0.9f, 0.9f);
    	interactive = true;
    	
        // The same list is read back by getItems and is also handed to the layout manager, which
        // is cast to MenuLayout.
        this.items = items;
        ((MenuLayout) this.layoutManager).setEntries(items);
    }

    /**
     * Hit test in list order; entries whose bounds are still null are skipped, and a miss returns
     * null.
     */
    private MenuEntry itemAt(Point point) {
        for (Iterator i = this.items.iterator(); i.hasNext();) {
            MenuEntry item;
            if ((item = (MenuEntry) i.next()).bounds != null) {
                if (item.bounds.contains(point)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Redraws only when the hovered entry actually changes.
     */
    private void setHovered(MenuEntry item) {
        if (this.hoveredItem == item) {
            return;
        }


        if (this.hoveredItem != item) {
            this.hoveredItem = item;
            requestRedraw();
        }
    }

    @Override
    protected final boolean handleEvent(EventBase event) {
        // When not interactive, events go straight to the superclass with no hover or press
        // tracking.
        if(! this.interactive) return super.handleEvent(event);
        switch (event.eventType) {
        case 20:
            // pressedItem is overwritten even on a miss, but pressed is set only on a hit, so a
            // miss does not start a selection.
            this.pressedItem = itemAt(((MouseEvent2) event).toPoint());
            if (this.pressedItem != null) {
                notifyParentChanged();
                pressed = true;
            }
            break;

        case 21:
            MouseEvent2 mouseEvent = (MouseEvent2) event;
            // Hover is frozen while a press is pending.
            if (!this.pressed) {
                setHovered(itemAt(mouseEvent.toPoint()));
            }
            break;

        case 28:
            setHovered(((MenuEntry) (null)));
            // falls through: leaving also completes a pending press
        case 22:
            if (pressed) {
                // The selection becomes the entry that was pressed, not the one under the pointer
                // when the press ends.
                this.selectedItem = this.pressedItem;
                requestRedraw();
                this.pressedItem = null;
                pressed = false;
                fireChange(new GenericEvent(this));
                notifyChildAdded();
            }
            break;
        }
        // Every event, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.handleEvent(event);
    }

    @Override
    public final void paintChildren(GlCanvas canvas) {
        canvas.setColor(Color2.RED);

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {

            MenuEntry item;
            // Entries with a color get a frame in that color, 2 pixels larger on each side; a null
            // color skips the frame.
            if ((item = (MenuEntry) iterator.next()).color != null) {

                Bounds area = item.bounds.inset(new BorderInsets(-2, -2, -2, -2));
                canvas.setColor(item.color);
                canvas.drawFrame("artwork/ubntnew_solid_white_rounded_box_9.png", area);
            }
        }

        // The hover frame is drawn before the selection frame, so the selection frame lies on top
        // when both mark one entry; children are painted last, over all frames.
        if(interactive) {
        	
        	if (this.hoveredItem != null) {
        		MenuEntry hovered;
        		Bounds area;
        		
        		area = (hovered = this.hoveredItem).bounds.inset(new BorderInsets(-2, -2, -2,
        				-2));
        		canvas.setColor(Color2.fromRgb(15332095));
        		canvas.drawFrame("artwork/ubntnew_solid_white_rounded_box_9.png", area);
        	}
        	
        	if (this.selectedItem != null) {
        		MenuEntry selected;
        		Bounds area;
        		
        		area = (selected = (this.selectedItem)).bounds.inset(new BorderInsets(-2, -2, -2,
        				-2));
        		canvas.setColor(Color2.fromRgb(11711154));
        		canvas.drawFrame("artwork/light_gray_stroke_9.png", area);
        	}
        }
        
        super.paintChildren(canvas);
    }

    public final List getItems() {
        return this.items;
    }

    public final MenuEntry getSelectedItem() {
        return this.selectedItem;
    }

    public final void setSelectedItem(MenuEntry selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Clears the hover without requesting a redraw.
     */
    public final void clearHovered(MenuEntry entry) {
        this.hoveredItem = null;
    }
}
