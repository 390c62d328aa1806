/*
 * Lays out two child panes, one above the other when orientation is 1 and side by side otherwise,
 * separated by a draggable divider drawn from images. The divider offset position is stored raw
 * and converted by clampPosition into a pixel offset at every use; dragging, moveDivider and
 * animateSplit all change position and rely on layout to re-place the panes. Optional decoration
 * widgets given through setChildren sit on a horizontal divider, are hit-tested first and painted
 * on top. Both panes must be present as children 0 and 1 before layout, paint or the pane methods
 * run.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class SplitPanel extends Container {
    
    private int orientation = 1;
    /**
     * Raw divider offset in pixels, counted from the top or left when direction is 1 and from the
     * bottom or right otherwise; it is never clamped when stored.
     */
    private int position = 50;
    private Color2 backgroundColor = Color2.BLACK;
    private boolean dragging;
    private Point dragStart;
    private int dragOrigin;
    private int direction = 1;
    /**
     * Divider thickness, which is also the gap between the first pane's end and the second pane's
     * start.
     */
    private int dividerSize = sLayoutEnabled ? 5 : 8;
    
    private String verticalNormalImage  = sLayoutEnabled ? "artwork/ubntnew_dark_vertical_split_normal.png" : "artwork/ubnt_vertsplit_normal.png";
    private String verticalHoverImage   = sLayoutEnabled ? "artwork/ubntnew_dark_vertical_split_normal.png" : "artwork/ubnt_vertsplit_hi.png";
    private String verticalGripImage    = sLayoutEnabled ? "artwork/ubntnew_vertical_split_grip.png" : "artwork/ubnt_vertsplit_grip.png";
    
    private String horizontalNormalImage = sLayoutEnabled ? "artwork/ubntnew_dark_horizontal_split_normal.png" : "artwork/ubnt_horizsplit_normal.png";
    private String horizontalHoverImage = sLayoutEnabled ? "artwork/ubntnew_dark_horizontal_split_normal.png" : "artwork/ubnt_horizsplit_hi.png";
    private String horizontalGripImage = sLayoutEnabled ? "artwork/ubntnew_horizontal_split_grip.png" : "artwork/ubnt_horizsplit_grip.png";
    private boolean hover;
    
    /**
     * Divider offset restored when an animation ends, recorded when a collapse starts.
     */
    private int openPosition;

    private boolean animating;
    private int targetSize;
    private int startSize;
    private boolean firstSide, collapsing;
    private long startTime;
    
    private int handleMargin = 10;
    private int gap = 2;
    
    /**
     * Decoration widgets placed along the divider; they are not in children and get their own
     * layout, hit test and paint here.
     */
    private List paneList;
            
    public SplitPanel() {
    }

    public SplitPanel(int orientation) {
        this.orientation = orientation;
    }

    public SplitPanel(int orientation, int direction, int position) {
        this.orientation = orientation;
        this.direction = direction;
        this.position = position;
    }

    /**
     * Starts a 200 ms animation that layout calls advance. A collapse remembers the current offset
     * and runs towards 20 pixels, or to 20 short of the width when the first side collapses with
     * direction 1; an expand shows the hidden pane and runs from that same end back to
     * openPosition. The widget stays selected until the animation ends.
     */
    public final void animateSplit(boolean paramFirstSide, boolean paramCollapsing) {
        firstSide = paramFirstSide;
        collapsing = paramCollapsing;
        startTime = System.currentTimeMillis();
        animating = true;
        
        if(paramCollapsing) {
            openPosition = position;
            startSize = position;

            if(paramFirstSide) {
                if(direction == 1) {
                    targetSize = bounds.width - 20;
                } else {
                    targetSize = 20;
                }
            } else {
                targetSize = 20;
            }
        } else {
            Widget compFirst = (Widget) children.get(0);
            Widget compSecond = (Widget) children.get(1);
            
            if(firstSide) {
                compSecond.setVisible(true);
            } else {
                compFirst.setVisible(true);
            }
            
            targetSize = openPosition;
                        
            if(paramFirstSide) {
                if(direction == 1) {
                    startSize = bounds.width - 20;
                } else {
                    startSize = 20;
                }
            } else {
                startSize = 20;
            }
        }
        
        setSelected(true);
    }
    
    public final void setOpenPosition(int openPosition) {
        this.openPosition = openPosition;
    }

    /**
     * With flag false both panes are shown; with flag true the pane opposite the one named by
     * flagFirst is hidden, so flagFirst true keeps the first pane.
     */
    public final void setPaneVisibility(boolean flagFirst, boolean flag) {
        Widget first = (Widget) children.get(0);
        Widget second = (Widget) children.get(1);
        
        if(!flag) {
            first.setVisible(true);
            second.setVisible(true);
        } else {
            if(flagFirst) {
                second.setVisible(false);
            } else {
                first.setVisible(false);
            }
        }
        
        invalidateLayout();
    }
    
    public final Widget getFirstPane() {
        return (Widget) children.get(0);
    }
    
    public final Widget getSecondPane() {
        return (Widget) children.get(1);
    }
    
    private boolean isOnDivider(Point point) {
        // Tests against the clamped pixel offset over a half-open band dividerSize thick: with
        // offset 100 and size 5, pixels 100 to 104 hit.
        int pos = clampPosition(position);
        
        if (orientation == 1) {
            if (point.y >= (bounds.y + pos) && point.y < (bounds.y + pos + dividerSize)) {
                return true;
            }
            
            return false;
        }
        
        if (point.x >= (bounds.x + pos) && point.x < (bounds.x + pos + dividerSize)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Only a change of hover state redraws and sets the alpha: 3 for orientation 2, 2 otherwise,
     * and 0 on leaving.
     */
    private void updateHover(MouseEvent2 e) {
        boolean oldHover = hover;
        hover = isOnDivider(e.toPoint());
        
        if(oldHover != hover) {
            requestRedraw();
            
            if(hover) {
                setAlpha(orientation == 2 ? 3 : 2);
            } else {
                setAlpha(0);
            }
        }
    }
    
    @Override
    protected final boolean handleEvent(EventBase event) {
        switch (event.eventType) {
            case 20: {
                // While animating, presses, moves and hover events are swallowed, so the divider
                // cannot be grabbed mid-animation.
                if(animating) {
                    return true;
                }
                
                MouseEvent2 e = (MouseEvent2) event;
                
                // A press on the divider starts a drag from the current raw offset; the method
                // returns false whether or not a drag starts.
                if (isOnDivider(e.toPoint())) {
                    setSelected(true);
                    dragStart = e.toPoint();
                    dragging = true;
                    dragOrigin = position;
                    
                    notifyParentChanged();
                    invalidateLayout();
                    requestRedraw();                    
                }

                return false;
            }
                
            case 21: {
                if(animating) {
                    return true;
                }
                
                // Without a drag a move only rechecks an existing hover; breaking out reaches the
                // drag-end block below, which does nothing when no drag is active.
                if (!dragging) {
                    if(hover) {
                        updateHover((MouseEvent2) event);
                    }
                    
                    break;
                }

                MouseEvent2 e = (MouseEvent2) event;
                
                if (!dragging) {
                    return false;
                }

                int dx = e.toPoint().x - dragStart.x;
                int dy = e.toPoint().y - dragStart.y;

                int newPosition;
                
                if (orientation == 1) {
                    // The pointer delta is negated when direction is not 1 because the offset then
                    // counts from the far edge, e.g. origin 100 and a drag 30 pixels down gives
                    // 130 with direction 1 and 70 otherwise.
                    newPosition = dragOrigin + (direction == 1 ? dy : -dy);
                } else {
                    newPosition = dragOrigin + (direction == 1 ? dx : -dx);
                }

                position = newPosition;

                invalidateLayout();
                requestRedraw();
                return true;
            }
            
            // Release breaks to the block after the switch, which finishes any drag.
            case 22:
                break;
                
            case 28:
                // Leaving the widget clears hover and its alpha.
                if(hover) {
                    if(hover) {
                        setAlpha(0);
                    }

                    hover = false;

                    requestRedraw();
                }

                return true;
                
            case 29: {
                if(animating) {
                    return true;
                }
                
                MouseEvent2 e = (MouseEvent2) event;
                
                // Hover is re-evaluated only on the event whose hoverInterval is 50.
                if(e.hoverInterval == 50) {
                    updateHover(e);
                }
                
                return true;
            }
            
            default:
                return false;
        }

        // Ending a drag is the only place the divider fires a change event; intermediate moves
        // just relayout and redraw.
        if(dragging) {
            dragging = false;
            setSelected(false);

            notifyChildAdded();
            fireChange(new GenericEvent(this));
            setFocus(null);

            invalidateLayout();
            requestRedraw();
        }
        
        return true;
    }
    
    /**
     * Converts a raw offset into a pixel offset from the top or left edge, kept at least 20 pixels
     * from either end: height 400, direction other than 1 and position 100 give 300; position 395
     * gives 5, raised to 20. On an extent under 40 the lower bound wins.
     */
    private int clampPosition(int pos) {
        int ret;
        
        if (orientation == 1) {
            if(direction == 1) {
                ret = pos;
            } else {
                ret = bounds.height - pos;
            }
            
            if (ret < 20) {
                ret = 20;
            } else if (ret > (bounds.height - 20)) {
                ret = (bounds.height - 20);
            }
        } else {
            if(direction == 1) {
                ret = pos;
            } else {
                ret = bounds.width - pos;
            }
            
            if (ret < 20) {
                ret = 20;
            } else if (ret > (bounds.width - 20)) {
                ret = (bounds.width - 20);
            }
        }
        
        return ret;
    }

    @Override
    public final void layout(GlCanvas canvas) {
        Widget compFirst = (Widget) children.get(0);
        Widget compSecond = (Widget) children.get(1);
        
        // Each layout advances the animation by wall-clock time: start 300, target 20 and 100 ms
        // elapsed give factor 0.5 and offset 160. Once 200 ms have passed, a collapse hides the
        // second pane when firstSide is set and the first otherwise, the offset returns to
        // openPosition and selection is released.
        if(animating) {
            int elapsed = (int) (System.currentTimeMillis() - startTime);
            float factor = elapsed / 200f;
            
            if(factor >= 1f) {
                if(collapsing) {
                    if(firstSide) {
                        compSecond.setVisible(false);
                    } else {
                        compFirst.setVisible(false);
                    }
                }

                position = openPosition;

                animating = false;
                setSelected(false);
            } else {
                position = startSize + (int) ((targetSize - startSize) * factor);
            }
        }
        
        // With a pane hidden the visible one gets the full bounds; when the first is hidden the
        // second gets them without its own visibility being checked.
        if(isPaneHidden()) {
            if(compFirst.isVisible()) {
                compFirst.setBoundsRect(new Bounds(bounds));
                compFirst.layout(canvas);
            } else {
                compSecond.setBoundsRect(new Bounds(bounds));
                compSecond.layout(canvas);
            }
            
            dirty = false;
            return;
        }
        
        int pos = clampPosition(position);

        if (orientation == 1) {
            // The first pane takes exactly the clamped offset, and the second starts after the
            // divider and runs to the far edge.
            compFirst.setBounds(bounds.x, bounds.y, bounds.width, pos);

            int secondY = bounds.y + pos + dividerSize;
            compSecond.setBounds(bounds.x, secondY, bounds.width, bounds.getBottom() - secondY);

            // Decorations are placed only on a horizontal divider, right to left from handleMargin
            // inside the right edge with gap pixels between, each centred on the divider: right
            // edge 800, margin 10, gap 2 and widths 16 then 20 put them at x 774 and 752.
            if(paneList != null) {
                int x = bounds.getRight() - handleMargin;
                int y = bounds.y + pos;

                for(Iterator iterator = paneList.iterator(); iterator.hasNext();) {
                    Widget comp = (Widget) iterator.next();
                    Size size = comp.measure(null, canvas);

                    x -= size.width;

                    comp.setBoundsRect(new Bounds(x, y + (dividerSize - size.height) / 2, size.width, size.height));
                    comp.layout(canvas);

                    x -= gap;
                }
            }
        } else {
            compFirst.setBounds(bounds.x, bounds.y, pos, bounds.height);

            int secondX = bounds.x + pos + dividerSize;
            compSecond.setBounds(secondX, bounds.y, bounds.getRight() - secondX, bounds.height);
        }

        // Both panes are laid out after their bounds are set.
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Widget comp = (Widget) iterator.next();
            comp.layout(canvas);
        }

        dirty = false;
    }

    @Override
    public final Widget hitTest(Point p) {
        Widget child;
        
        // Decorations overlap the divider and panes, so they are hit-tested before the normal
        // children.
        if(paneList != null) {            
            for(Iterator iterator = paneList.iterator(); iterator.hasNext();) {
                Widget comp = (Widget) iterator.next();

                if((child = comp.hitTest(p)) != null) {
                    return child;
                }
            }
        }
        
        return super.hitTest(p);
    }
    
    @Override
    public final void paint(GlCanvas canvas) {
        // Children paint first so the divider and decorations draw over them; no divider is drawn
        // while a pane is hidden.
        super.paint(canvas);

        if(isPaneHidden()) {
            return;
        }
        
        int pos = clampPosition(position);
        
        canvas.setColor(backgroundColor);
        
        if (orientation == 1) {
            canvas.setColor(Color2.WHITE);
            canvas.drawImageRect(hover ? horizontalHoverImage : horizontalNormalImage, bounds.x, bounds.y + pos, bounds.width, dividerSize);
            
            // The grip is centred along the divider and aligned to its bottom edge.
            if(horizontalGripImage != null) {
                Size size = GlCanvas.getImageSize(horizontalGripImage);
                
                int gripX = bounds.x + (bounds.width - size.width) / 2;
                canvas.drawImage(horizontalGripImage, gripX, bounds.y + pos + dividerSize - size.height);
            }
        } else {
            // vertical splits
            canvas.setColor(Color2.WHITE);
            canvas.drawImageRect(hover ? verticalHoverImage : verticalNormalImage, bounds.x + pos, bounds.y, dividerSize, bounds.height);
            
            if(verticalGripImage != null) {
                Size size = GlCanvas.getImageSize(verticalGripImage);
                
                // The grip is centred vertically with its left edge on the divider.
                int gripY = bounds.y + (bounds.height - size.height) / 2;
                canvas.drawImage(verticalGripImage, bounds.x + pos, gripY);
            }
        }

        // paint pane decorations
        
        if(paneList != null) {
            for(Iterator iterator = paneList.iterator(); iterator.hasNext();) {
                Widget comp = (Widget) iterator.next();
                comp.paint(canvas);
            }
        }
    }

    @Override
    public final void paintChildren(GlCanvas canvas) {
        Bounds clip;
        
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Widget comp = (Widget) iterator.next();
            
            // Each visible child, except the one held in sFocus, is clipped to its own bounds and
            // skipped if the clip comes out empty; the previous clip is restored exactly
            // afterwards.
            if(comp.visible && comp != sFocus) {
                clip = canvas.getClip();
                canvas.setClip(comp.getBounds());

                if(!canvas.isClipEmpty()) {
                    comp.paint(canvas);
                }

                canvas.setClipExact(clip);
            }
        }
    }
    
    /**
     * Shifts the raw offset without clamping; clamping happens where the offset is used.
     */
    public final void moveDivider(int offset) {
        position += offset;
        invalidateLayout();
    }
    
    /**
     * True when either pane is hidden, not only when exactly one is.
     */
    public final boolean isPaneHidden() {
        Widget compFirst = (Widget) getChildren().get(0);
        Widget compSecond = (Widget) getChildren().get(1);
        
        if(compFirst.isVisible() && compSecond.isVisible()) {
            return false;
        }
        
        return true;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Returns this so calls can be chained; layout is not invalidated here.
     */
    public final SplitPanel setPosition(int position) {
        this.position = position;
        return this;
    }

    public final void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public final SplitPanel setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public final void setVerticalNormalImage(String verticalNormalImage) {
        this.verticalNormalImage = verticalNormalImage;
    }
    
    /**
     * Switches all six divider images to the light set, where hover uses the same image as normal.
     */
    public final void applyLightTheme() {
        verticalNormalImage = "artwork/ubntnew_light_vertical_split_normal.png";
        verticalHoverImage = "artwork/ubntnew_light_vertical_split_normal.png";
        verticalGripImage = "artwork/ubntnew_vertical_split_black_grip.png";
        horizontalNormalImage = "artwork/ubntnew_light_horizontal_split_normal.png";
        horizontalHoverImage = "artwork/ubntnew_light_horizontal_split_normal.png";
        horizontalGripImage = "artwork/ubntnew_horizontal_split_black_grip.png";
    }

    public final void setVerticalHoverImage(String verticalHoverImage) {
        this.verticalHoverImage = verticalHoverImage;
    }

    public final void setVerticalGripImage(String verticalGripImage) {
        this.verticalGripImage = verticalGripImage;
    }

    public final void setHorizontalNormalImage(String horizontalNormalImage) {
        this.horizontalNormalImage = horizontalNormalImage;
    }

    public final void setHorizontalHoverImage(String horizontalHoverImage) {
        this.horizontalHoverImage = horizontalHoverImage;
    }

    public final void setHorizontalGripImage(String horizontalGripImage) {
        this.horizontalGripImage = horizontalGripImage;
    }

    public final void setHandleMargin(int handleMargin) {
        this.handleMargin = 5;
    }

    public final void setGap(int gap) {
        this.gap = 5;
    }
    
    /**
     * Keeps the given list as the decorations, separate from children, and makes this panel each
     * one's parent; null removes all decorations.
     */
    public final void setChildren(List children) {
        paneList = children;
        
        if(paneList != null) {
            for(Iterator iterator = children.iterator(); iterator.hasNext();) {
                Widget comp = (Widget) iterator.next();
                comp.setParent(this);
            }        
        }
    }
}
