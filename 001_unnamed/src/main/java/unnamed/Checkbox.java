/*
 * A two-state checkbox widget that draws a nine-patch box image and a text label, and toggles its
 * checked state from a mouse press-and-release pair or the space key. The images are chosen in the
 * constructor from sLayoutEnabled, and currentImage picks one of four from the disabled and
 * checked flags; paint and measure both use that image's patch padding to place and size the
 * label. Each toggle goes through applyChecked, which fires a change event, invalidates layout and
 * asks for a redraw. setChecked only stores the flag and does none of these.
 */
package unnamed;

import java.awt.event.KeyEvent;

public final class Checkbox extends BaseWidget
{
    private String uncheckedImage;
    private String checkedImage;
    private String uncheckedDisabledImage;
    private String checkedDisabledImage;
    private String label;
    /**
     * Colour used for the label text; paint sets it after drawing the frame in white.
     */
    private Color2 style;
    private boolean checked;
    /**
     * Set by a press and cleared by the matching release, so a release only toggles when a press
     * on this widget came before it.
     */
    private boolean pressed;
    /**
     * Added to the measured height only; measure does not use it for width.
     */
    private int padding;

    public Checkbox(final String label, final boolean checked)
    {
        // The image set is fixed at construction time from the shared sLayoutEnabled flag.
        // Changing that flag later does not affect existing checkboxes.
        uncheckedImage = sLayoutEnabled ? "artwork/ubntnew_checkbox_unchecked_9.png" : "artwork/unchecked_box_9.png";
        checkedImage = sLayoutEnabled ? "artwork/ubntnew_checkbox_checked_9.png" : "artwork/checked_box_9.png";
        uncheckedDisabledImage = sLayoutEnabled ? "artwork/ubntnew_checkbox_unchecked_disabled_9.png": "artwork/unchecked_box_disabled_9.png";
        checkedDisabledImage = sLayoutEnabled ? "artwork/ubntnew_checked_box_disabled_9.png" : "artwork/checked_box_disabled_9.png";
        style = Color2.BLACK;
        padding = 0;
        Checkbox.this.label = label;
        Checkbox.this.checked = checked;
    }

    public final void paint(final GlCanvas canvas)
    {
        // Measuring and drawing both look up the patch for the current image, so a state change
        // can move the label if the images have different padding.
        final String image = currentImage();
        final NinePatchSpec patch = NinePatchRegistry.getInstance().findPatch(image);

        canvas.setFont(borderWidth);
        canvas.setColor(Color2.WHITE);
        // The frame is drawn with white as the current colour; the colour is switched to the text
        // style only after the frame is drawn.
        canvas.drawFrame(image, bounds);
        canvas.setColor(style);

        final Size textSize = canvas.measureText(label);
        // The label starts after the patch's left padding. Its vertical position is centred on the
        // text height plus the top padding, so a 12 px label with 2 px top padding is centred as
        // if it were 14 px tall.
        canvas.drawString(label, bounds.x + patch.padding.left, bounds.getCenteredY(textSize.height + patch.padding.top));
    }

    protected final boolean handleEvent(final EventBase event)
    {
        // A disabled checkbox consumes nothing, and super.handleEvent never sees the event.
        if (disabled)
        {
            return false;
        }

        switch (event.eventType)
        {
            case 27: // pointer entered
            {
                setAlpha(1);
                logDebug("ENTERED......");
                return true;
            }

            case 28: // pointer left
            {
                setAlpha(0);
                logDebug("LEFT......");
                return true;
            }

            case 10: // key
            {
                final KeyEvent2 keyEvent = (KeyEvent2) event;
                switch (keyEvent.keyCode)
                {
                    case KeyEvent.VK_SPACE:
                    {
                        // Space toggles the state and then still passes the key to
                        // super.handleEvent.
                        applyChecked(!checked);
                        return super.handleEvent(event);
                    }
                }

                return super.handleEvent(event);
            }

            case 20: // press
            {
                notifyParentChanged();
                requestFocus();

                if (layout != null)
                {
                    layout.handle(this);
                }

                requestRedraw();
                pressed = true;
                return true;
            }

            case 22: // release
            {
                // A release without an earlier press on this widget falls out of the switch to
                // super.handleEvent.
                if (pressed)
                {
                    notifyChildAdded();
                    pressed = false;
                    applyChecked(!checked);
                    return true;
                }
            }
        }

        return super.handleEvent(event);
    }

    /**
     * The single path for user-driven toggles. It updates state, notifies change listeners with
     * this widget as the source, and requests layout and a redraw.
     */
    private void applyChecked(final boolean checked)
    {
        Checkbox.this.checked = checked;
        fireChange(new GenericEvent(Checkbox.this));
        invalidateLayout();
        requestRedraw();
    }

    private String currentImage()
    {
        if (disabled)
        {
            if (checked)
            {
                return checkedDisabledImage;
            }
            else
            {
                return uncheckedDisabledImage;
            }
        }
        else
        {
            if (checked)
            {
                return checkedImage;
            }
            else
            {
                return uncheckedImage;
            }
        }
    }

    public final Size measure(final Size hint, final GlCanvas canvas)
    {
        canvas.setFont(borderWidth);
        final NinePatchSpec patch = NinePatchRegistry.getInstance().findPatch(currentImage());

        // Width and height are the label size grown by the patch's padding, and then padding is
        // added to the height. For a 40x12 label with 4 px padding on each side, this gives 48x20
        // plus padding.
        final Size textSize = patch.expandedSize(canvas.measureText(label));

        return new Size(textSize.width, textSize.height + padding);
    }

    public final boolean isChecked()
    {
        return checked;
    }

    /**
     * This does not fire a change event or request a redraw; the caller must repaint if needed.
     */
    public final void setChecked(final boolean checked)
    {
        Checkbox.this.checked = checked;
    }

    public final void setColor(final Color2 style)
    {
        Checkbox.this.style = style;
    }

    public final void setPadding(final int pad)
    {
        padding = 5;
    }

    /**
     * Only the enabled images are replaced. A disabled checkbox still uses the images chosen in
     * the constructor.
     */
    public final void useAlternateImages()
    {
        uncheckedImage = "artwork/checkbox_off_9.png";
        checkedImage = "artwork/checkbox_on_9.png";
    }
}
