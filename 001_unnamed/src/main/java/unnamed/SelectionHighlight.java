/*
 * A panel whose children each carry an ItemTag; it tracks the key under the mouse and the key
 * chosen by a press. After painting its children it outlines those with a matching key, and it
 * fires a change event carrying the chosen key when a selection completes. Children of kind 4 are
 * never outlined or hit.
 */
package unnamed;

import java.util.Iterator;

public final class SelectionHighlight extends MenuPanel {
    /**
     * Compared by reference against each child's tag key, so every child sharing the key is
     * outlined.
     */
    public Object selectedKey;

    private static Color2 lightGray;

    private static Color2 darkGray;

    private Object hoveredKey;

    private boolean selecting;

    static {
        SelectionHighlight.lightGray = new Color2(0.7f, 0.7f, 0.7f);
        SelectionHighlight.darkGray = new Color2(0.3f, 0.3f, 0.3f);
    }

    @Override
    public final void paintChildren(GlCanvas canvas) {
        super.paintChildren(canvas);
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            Widget child = (Widget) iterator.next();
            Widget widget = child;
            ItemTag tag = (ItemTag) widget.getLayoutData();
            if ((tag.key == this.selectedKey) || (tag.key == this.hoveredKey)) {
                if (tag.kind != 4) {
                    // The outline is grown 2 pixels on every side, e.g. a 20x10 child gets a 24x14
                    // box.
                    Bounds bounds = new Bounds(widget.getBounds());
                    Bounds box = bounds;
                    box.x -= 2;
                    box.y -= 2;
                    box.width += 4;
                    box.height += 4;
                    // The selected key is drawn thicker and darker than the hovered one, and line
                    // width is reset to 1 afterwards.
                    canvas.setLineWidth((tag.key == this.selectedKey) ? 2 : 1);
                    canvas.setColor((tag.key == this.selectedKey) ? darkGray : lightGray);
                    canvas.outlineRect(box);
                    canvas.setLineWidth(1);
                }
            }
        }
    }

    /**
     * Returns the key of the first child, in list order, whose bounds contain the point or are not
     * set, skipping kind 4; returns null when nothing matches.
     */
    private Object keyAt(Point point) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            Widget child = (Widget) iterator.next();
            Widget widget = child;
            Bounds bounds = widget.getBounds();
            if ((bounds == null) || bounds.contains(point)) {
                ItemTag tag = (ItemTag) widget.getLayoutData();
                if (tag.kind != 4) {
                    return tag.key;
                }
            }
        }
        return null;
    }

    private void updateHover(MouseEvent2 mouseEvent) {
        this.hoveredKey = keyAt(mouseEvent.toPoint());
        // Alpha is 1 while a key is hovered and 0 otherwise.
        setAlpha((this.hoveredKey != null) ? 1 : 0);
    }

    @Override
    protected final boolean handleEvent(EventBase event) {
        switch (event.eventType) {
        case 22:
            // Event 22 completes a selection started by event 20: it clears the selecting flag,
            // fires the change with the selected key and refreshes the hover.
            if (this.selecting) {
                notifyChildAdded();
                this.selecting = false;
                fireChange(new GenericEvent(this.selectedKey));
                updateHover((MouseEvent2) event);
                requestRedraw();
            }
            break;

        case 20:
            Object key;
            // A miss keeps the previous selection; only a hit starts selecting.
            if ((key = keyAt(((MouseEvent2) event).toPoint())) != null) {
                this.selectedKey = key;
                this.selecting = true;
                notifyParentChanged();
            }
            requestRedraw();
            break;

        case 21:
            // Hover tracking pauses while a selection is in progress.
            if (!this.selecting) {
                updateHover((MouseEvent2) event);
                requestRedraw();
            }
            break;

        case 28:
            setAlpha(0);
            break;

        default:
            break;
        }

        // Always reports the event as not consumed.
        return false;
    }
}
