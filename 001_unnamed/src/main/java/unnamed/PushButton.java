/*
 * Draws a text button, underlined unless it is disabled or disableBorder was called, and fires a
 * change event to its listeners after a press and release. Event 20 marks it clicked, event 21
 * sets or clears pressed depending on the pointer position, and event 22 fires the change while
 * clicked is still set. The text colour shows the pressed or clicked state, and a disabled button
 * ignores events 20, 27 and 28 but still reports them as consumed.
 */
package unnamed;

public final class PushButton extends BaseWidget {
    private Color2 pressedColor = new Color2(0f, 0f, 0.8f);
    private Color2 normalColor = new Color2(0f, 0.2578125f, 0.4609375f);
    private String label;
    private boolean pressed;
    private boolean clicked;
    private boolean borderVisible = true;

    public PushButton() {

    }

    public PushButton(final String label) {
        this.label = label;
    }

    public PushButton(final String label, final Object id) {
        this.label = label;
    }

    public PushButton(final String label, final EventListener2 listener) {
        this.label = label;
        withChangeListener(listener);
    }

    public PushButton(final String label, final Object id,
                      final EventListener2 listener) {
        this.label = label;
        withChangeListener(listener);
    }

    @Override
    public final void paint(final GlCanvas canvas) {
        if (!disabled)
            canvas.setColor(pressed || clicked ? pressedColor : normalColor);
        else
            canvas.setColor(Color2.BLACK);
        // setFont receives borderWidth, so changing the border width also changes the font that
        // paint and measure use.
        canvas.setFont(borderWidth);
        canvas.drawString(label, bounds.x, bounds.y);
        if (borderVisible && !disabled) {
            // The underline is drawn one font height below bounds.y and runs across the full
            // width.
            final int midY = bounds.y + canvas.getFontHeight();
            canvas.drawSegment(bounds.x, midY, bounds.getRight(), midY);
        }
    }

    @Override
    protected final boolean handleEvent(final EventBase input) {
        switch (input.eventType) {
            case 20:
                if (disabled)
                    return true;

                pressed = false;
                clicked = true;
                requestRedraw();
                notifyParentChanged();
                return true;
            case 21:
                // Once pressed is set, moving outside the bounds clears it. While only clicked is
                // set, moves are ignored and end in the consumed result below.
                if (pressed || clicked) {
                    if (pressed && !bounds.contains(((MouseEvent2) input).toPoint())) {
                        pressed = false;
                        notifyChildAdded();
                        requestRedraw();
                        return true;
                    }
                } else {
                    // The first move when neither flag is set marks the button pressed.
                    pressed = true;
                    notifyParentChanged();
                    requestRedraw();
                    return true;
                }
                break;
            case 27:
                if (disabled)
                    return true;

                setAlpha(1);
                return true;
            case 28:
                if (disabled)
                    return true;

                setAlpha(0);
                return true;
            case 22:
                if (clicked) {
                    clicked = false;
                    notifyChildAdded();
                    fireChange(new GenericEvent(this));
                    requestRedraw();
                    // This is the only path that returns false, leaving the event unconsumed after
                    // the change event has fired.
                    return false;
                }
                break;
        }

        return true;
    }

    @Override
    public final Size measure(final Size hint, final GlCanvas display) {
        // Uses the same font as paint so the measured and drawn sizes agree.
        display.setFont(borderWidth);
        final Size textSize = display.measureText(label);
        return new Size(textSize.width, textSize.height);
    }

    public final PushButton disableBorder(final boolean disabled) {
        borderVisible = false;
        return this;
    }
}
