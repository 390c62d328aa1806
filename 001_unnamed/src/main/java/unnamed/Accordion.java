/*
 * Draws a collapsible section: a 30-pixel header with a gradient image, an optional arrow and a
 * title, and below it a single content widget. The content is laid out and painted only while
 * expanded, clipped to its own bounds. Pointer events arrive by numeric event type. A press sets
 * pressed, and a later release acts only if pressed is still set. On release, a collapsible
 * accordion asks its parent AnimatedSelector to select it and fires a change event. applyEnabled
 * sets the expanded state, shows or hides the content and notifies listeners added with
 * addListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Accordion extends Container {

    /**
     * Collapsible accordion
     */
    private boolean collapsible = true;

    /**
     * Expanded state
     */
    private boolean expanded;

    private String title;

    private Color2 textColor = Color2.BLACK;

    /**
     * Hover state
     */
    private boolean hovered;

    /**
     * Pressed state
     */
    private boolean pressed;
    /**
     * Not used as a width here; paint passes it to setFont when the header is not drawn as
     * expanded.
     */
    private int borderWidth = 2;
    /**
     * Passed to setFont instead of borderWidth while expanded with the arrow shown.
     */
    private int focusWidth = 3;
    private boolean noArrow;

    public Accordion(String title, Widget content) {
        Color2.fromRgb(0xB2B2B2);
        Color2.fromRgb(0x86B4D2);
        this.title = title;
        // The content becomes child 0, the only child that layout, paint and setChildState touch.
        this.addChildDefault(content);
    }

	@Override
	public final void paint(GlCanvas canvas) {

	    // The 30-pixel header height must match the offset used in layout, or the content would
	    // overlap the header or leave a gap.
	    Bounds headerRect = new Bounds(bounds.x, bounds.y, bounds.width, 30);

        if (hovered) {
            canvas.setColor(Color2.YELLOW);
            canvas.fillRectArea(headerRect);
        }

        // The hover fill is drawn first, so the gradient image is drawn over it with a white
        // color.
        canvas.setColor(Color2.WHITE);
        canvas.drawImageInRect(hovered ? "artwork/ubntnew_accordion_gradient_hi.png" :
                "artwork/ubntnew_accordion_gradient.png", headerRect);

        int captionXOffset = headerRect.x + 10;

        if (collapsible) {
            // With noArrow set, an expanded accordion still draws the right-pointing arrow.
            if (expanded && !noArrow) {
                canvas.drawImage("artwork/arrow_down.png", captionXOffset, headerRect.y + 13);
            } else {
                canvas.drawImage("artwork/arrow_right.png", captionXOffset, headerRect.y + 12);
            }
        }


        // The title always moves 14 pixels right, even when no arrow is drawn because the
        // accordion is not collapsible.
        captionXOffset += 14;

        canvas.setColor(textColor);

        canvas.setFont((expanded && !noArrow) ? focusWidth : borderWidth);
        canvas.drawStringVCentered(title, captionXOffset, headerRect.y, headerRect.height);

        if (expanded && children.size() != 0) {

            // The current clip is saved so it can be restored exactly after the content is painted
            // with its own clip.
            Bounds cr = canvas.getClip();

            Widget widget = (Widget) children.get(0);
            canvas.setClip(widget.getBounds());
            widget.paint(canvas);

            canvas.setClipExact(cr);
        }

	}

    @Override
    protected final boolean handleEvent(EventBase event) {
        switch (event.eventType) {

            case 20: {
                // While expanded, presses are not handled and return false without reaching
                // super.handleEvent.
                if (expanded) {
                    return false;
                }

                pressed = true;

                notifyParentChanged();
                break;
            }

            case 22: {
                // A release counts only after a press on this accordion, so releases that began
                // elsewhere are ignored.
                if (pressed) {
                    notifyChildAdded();
                    hovered = false;
                    pressed = false;

                    if (collapsible) {
                        ((AnimatedSelector) parent).select(this);
                    }

                    fireChange(new GenericEvent(this));

                    if (!collapsible) {
                        // A non-collapsible accordion has no selector to repaint it, so it
                        // requests its own redraw.
                        requestRedraw();
                    }
                }
                break;
            }

            case 27: {
                if (expanded) {
                    return false;
                }

                hovered = true;
                requestRedraw();
                break;
            }

            case 28: {
                if (expanded) {
                    return false;
                }

                hovered = false;
                requestRedraw();
                break;
            }
        }

        // Every case that is not rejected early, and every other event type, still goes to the
        // base handler.
        return super.handleEvent(event);
    }

	@Override
	public final void layout(GlCanvas canvas) {

	    // A collapsed accordion leaves its child's bounds unchanged.
	    if (!expanded) {
	       return;
		}

        if (children.size() == 0) {
            return;
        }
        
        Widget child = (Widget) children.get(0);
        // Example: bounds (0, 0, 200, 150) give the child (0, 30, 200, 120), the area below the
        // header.
        child.setBoundsRect(new Bounds(bounds.x, bounds.y + 30, bounds.width, bounds.height - 30));
        child.layout(canvas);
	}

	@Override
	public final Widget hitTest(Point p) {

		return super.hitTest(p);
	}

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Listeners are notified on every call that expands, even if already expanded, and never on
     * collapse.
     */
    public final void applyEnabled(boolean expanded) {

		this.expanded = expanded;

        if (expanded) {

            setChildState(true);

            if (listeners != null) {
                for (EventListener2 e : listeners) {
                    e.actionPerformed(new GenericEvent(this));
                }
            }

        } else {
            setChildState(false);
        }
	}

    public final void setNoArrow(boolean noArrow) {
        this.noArrow = noArrow;
    }

    // ----------------------------
    // Event listeners
    // ----------------------------

    private List<EventListener2> listeners;

    /**
     * Adds a listener.
     */
    public final Accordion addListener(EventListener2 e) {
        // The list is created lazily, so it stays null until the first listener is added and
        // applyEnabled checks for that; adding the same listener twice adds it twice.
        if (listeners == null) {
            listeners = new ArrayList<EventListener2>();
        }
        listeners.add(e);
        return this;
    }

    private void setChildState(boolean state) {
    	 if (children.size() == 0) {
             return;
         }
         Widget child = (Widget) children.get(0);
         child.setVisible(state);
	}
}
