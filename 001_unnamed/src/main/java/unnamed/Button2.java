/*
 * Renders and drives a push or toggle button that can show a nine-patch skin, an optional image or
 * captioned skin icon, and a text label with a one-pixel shadow. handleEvent turns key, pointer,
 * hover and activation events into the pressed and active flags, fires change events and asks for
 * repaint or relayout. paint picks a skin from style and those flags and draws the icon and label
 * inside bounds2. layout computes bounds2, and paint runs layout first whenever the widget is
 * dirty, so bounds2 is set before anything is positioned. measure sums icon, label, gap and
 * padding widths to give a preferred size.
 */
package unnamed;

/**
* Clickable button.
*/
public class Button2 extends BaseWidget
{
    // skins
    private String normalSkin       = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
    private String disabledSkin     = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
    private String focusedSkin      = sLayoutEnabled ? "artwork/ubntnew_button_focused_9.png" : "artwork/ubnt_button_focused_9.png";
    private String highlightSkin    = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
    private String pressedSkin      = sLayoutEnabled ? "artwork/ubntnew_button_pressed_9.png" : "artwork/ubnt_button_pressed_9.png";
    public Color2 textColor         = Color2.DARK_GRAY;
    public Color2 shadowColor       = Color2.WHITE;

    /**
     * When sLayoutEnabled is false, the green skins fall back to the same images as the default
     * skins, so style 1 then looks like style 0.
     */
    private String normalGreenSkin   = sLayoutEnabled ? "artwork/ubntnew_button_normal_green_9.png" : "artwork/ubnt_button_normal_9.png";
    private String disabledGreenSkin = sLayoutEnabled ? "artwork/ubntnew_button_disabled_green_9.png" : "artwork/ubnt_button_disabled_9.png";
    private String focusedGreenSkin  = sLayoutEnabled ? "artwork/ubntnew_button_focused_green_9.png" : "artwork/ubnt_button_focused_9.png";
    private String highlightGreenSkin = sLayoutEnabled ? "artwork/ubntnew_button_hi_green_9.png" : "artwork/ubnt_button_hi_9.png";
    private String pressedGreenSkin =  sLayoutEnabled ? "artwork/ubntnew_button_pressed_green_9.png" : "artwork/ubnt_button_pressed_9.png";

    /**
     * The toolbar skins have only one artwork set, and paint uses them only for style 3.
     */
    private String upToolbarSkin    = "artwork/ubntnew_button_up_toolbar_9.png";
    private String downToolbarSkin    = "artwork/ubntnew_button_down_toolbar_9.png";
    private String overToolbarSkin    = "artwork/ubntnew_button_over_toolbar_9.png";

    // style 1
    private Color2 activeTextColor       = Color2.WHITE;
    /**
     * Style 1 text colors; setStyle copies them into textColor and shadowColor.
     */
    private Color2 activeShadowColor     = Color2.fromRgb(0x5c6648);

    // style 2
    private Color2 altTextColor            = Color2.WHITE;
    /**
     * Style 2 colors; style 2 keeps the default skins and differs only in these colors.
     */
    private Color2 altShadowColor       = Color2.GRAY;

    // state properties
    public String label;
    public boolean pressed;
    public boolean active;
    public boolean toggleable;

    /**
     * True only between a pointer-down on this button and the next pointer-up; while it is set,
     * pointer moves leave the active flag alone.
     */
    private boolean pressStarted;
    /**
     * Set by pointer down and up and cleared on pointer enter, so the hover tooltip is not shown
     * after a click until the pointer leaves and comes back.
     */
    private boolean suppressTip = false;

    // icon
    /** Position and size of area in which icons and texts are located. */
    public Bounds bounds2;

    /**
     * Pixels between icon and label; measure adds it only when both an icon and a label exist.
     */
    public int gap = 4;

    /**
     * Vertical label shift applied in paint after centering the label in bounds2.
     */
    public int labelOffsetY = sLayoutEnabled ? -2 : 0;

    /**
     * Extra width that measure adds to the content width.
     */
    private int padding = 0;

    public String iconPath;

    /** Set to non- null if button use icon skin */
    protected String iconSkin;

    /** Color the icon skin is drawn with. */
    protected Color2 iconTextColor = Color2.WHITE;

    /** Icon text. Used for icon skins. */
    protected String iconCaption;

    /** Icon text color. */
    protected Color2 iconShadowColor = Color2.WHITE;

    /** Font used for the icon text. */
    protected int fontId = 2;

    /** Positioning of the icon relative to button label: 0 left, 1 right, 2 centered. */
    public int iconAlign = 1;

    /** Value indicates how this button looks:
     * 0 default, 1 green, 2 alternative colors, 3 toolbar.
     * */
    public int style = 0;

    // constructors & related
    public Button2()
    {
        // borderWidth is also the font id passed to setFont for the label in paint and measure, so
        // changing it changes the label font as well.
        this.borderWidth = 4;
    }

    public Button2(String label)
    {
        // Each constructor chains to the no-argument one so borderWidth is always set.
        this();
        this.label = label;
    }

    public Button2(String iconPath, String caption)
    {
        this();
        this.iconPath = iconPath;
        this.caption = caption;
    }

    public Button2(String label, EventListener2 listener)
    {
        this();
        this.label = label;
        this.withChangeListener(listener);
    }

    public Button2(String iconPath, String caption, EventListener2 listener)
    {
        this();
        this.iconPath = iconPath;
        this.caption = caption;
        this.withChangeListener(listener);
    }

    // public interface
    @Override
    protected final boolean handleEvent(EventBase event)
    {
        switch(event.eventType)
        {
        // Key press only marks the button pressed; the change event waits for the matching
        // release.
        case 10: // key pressed
            if(disabled) return false;
            KeyEvent2 pressedKey;
            // Accepts either of two key codes or a space character; any other key falls through
            // and returns false.
            if((pressedKey = (KeyEvent2)event).keyCode == 10 || pressedKey.keyCode == 13 || pressedKey.keyChar == ' ')
            {
                pressed = true;
                invalidateLayout();
                requestRedraw();
                return true;
            }
            break;

        case 11: // key released

            KeyEvent2 releasedKey = (KeyEvent2) event;
            // The change fires only if the button is pressed when the key comes up, so a release
            // without a press does nothing.
            if(pressed && (releasedKey.keyCode == 10 || releasedKey.keyCode == 13 || releasedKey.keyChar == ' '))
            {
                pressed = false;
                invalidateLayout();
                fireChange(new GenericEvent(this));
                requestRedraw();
                return true;
            }
            break;

        case 20: // pointer down

            if(disabled) return false;

            // A click suppresses the hover tooltip until the pointer enters again.
            suppressTip = true;
            this.notifyParentChanged();

            this.active = false;
            // Toggle buttons do not show pressed on pointer-down; their state flips on pointer-up
            // instead.
            if (!toggleable)
                pressed = true;
            pressStarted = true;

            invalidateLayout();
            requestRedraw();
            return true;

        case 21: // pointer move

            // While a press is in progress, moves are consumed without updating active, so the
            // pressed look stays even when dragging outside.
            if (pressStarted)
                return true;

            boolean wasActive = active;
            MouseEvent2 mm = (MouseEvent2)event;

            if(!this.bounds.contains(mm.toPoint()))
            {
                active = false;
                this.notifyChildAdded();
            }
            else
            {
                if (getTopWidget() != this) {
                    this.notifyParentChanged();
                }
                active = true;
            }

            // Relayout only when the hover state actually changes, which avoids work on every move
            // inside the same region.
            if (wasActive != active)
            {
                invalidateLayout();
                this.refreshLayout();
            }
            return true;

        case 22: // pointer up

            // A pointer-up that did not start with a pointer-down on this button is not consumed.
            if (!pressStarted)
                return false;

            suppressTip = true;
            pressStarted = false;
            this.notifyChildAdded();

            MouseEvent2 m = (MouseEvent2)event;

            if (toggleable)
                pressed = !pressed;
            else
                pressed = false;

            // The change fires only if the pointer is released inside bounds, so dragging out
            // before releasing cancels the click; the pressed state is still cleared or flipped
            // either way.
            active = this.bounds.contains(m.toPoint());

            invalidateLayout();
            if (active)
                fireChange(new GenericEvent(this, m.button == 3 || m.button == 2));

            // Layout is refreshed while selected is true and then selected is cleared, in that
            // order.
            setSelected(true);
            this.refreshLayout();
            setSelected(false);

            return true;

        case 26: // activation without a press

            // Fires a change without touching pressed, so a toggle button's state does not flip
            // here.
            if(disabled) return false;

            notifyParentChanged();
            invalidateLayout();
            fireChange(new GenericEvent(this));

            requestRedraw();


            return true;

        case 27: // pointer enters

            suppressTip = false;
            setAlpha(1);
            active = true;

            invalidateLayout();
            requestRedraw();
            return true;

        case 28: // pointer leaves

            active = false;
            setAlpha(0);

            invalidateLayout();
            requestRedraw();
            return true;

        case 29: // hover

            MouseEvent2 h = (MouseEvent2)event;
            // The tooltip appears only on the hover event whose interval equals exactly 600, only
            // if a caption is set and no click has suppressed it since the pointer last entered.
            if(caption != null && h.hoverInterval == 600 && !suppressTip)
            {
                Tooltip info = new Tooltip(caption);
                info.showAt(bounds.x + 10, bounds.getBottom() + 3, this.getRoot());
            }
            return true;

        default:
            break;
        }

        return false;
    }

    @Override
    public void paint(GlCanvas canvas)
    {
        String skin;

        // layout sets bounds2, which both the icon and label code below rely on.
        if (dirty) layout(canvas);

        // pick skin
        switch (style)
        {
        case 1:
            // Priority is pressed, then highlighted, then focused, then normal; disabled overrides
            // all of them after the choice.
            skin = pressed ? pressedGreenSkin : active ? highlightGreenSkin : isFocused() ? focusedGreenSkin : normalGreenSkin;
            if(disabled) skin = disabledGreenSkin;
            break;
        case 3:
            // Toolbar style uses the over skin for both hover and focus, and the up skin when
            // disabled.
            skin = pressed ? downToolbarSkin : active ? overToolbarSkin : isFocused() ? overToolbarSkin : upToolbarSkin;
            if(disabled) skin = upToolbarSkin;
            break;
        default:
            // Style 0, style 2 and any unknown style value use the default skins.
            skin = pressed ? pressedSkin : active ? highlightSkin : isFocused() ? focusedSkin : normalSkin;
            if(disabled) skin = disabledSkin;
            break;
        }

        // draw skin
        canvas.setColor(Color2.WHITE);
        canvas.drawFrame(skin, bounds);

        // draw icon
        iconBlock:
        {
            if (iconPath != null)
            {
                Point iconPos = new Point(0, 0);
                Size iconSize = GlCanvas.getImageSize(iconPath);
                // Align 0 puts the icon's left edge at bounds2.x, align 1 puts its right edge at
                // bounds2's right edge, align 2 centers it in the full bounds; all three center it
                // vertically in bounds.
                switch (iconAlign) {
                case 0:
                    iconPos.x = bounds2.x;
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                case 1:
                    iconPos.x = bounds2.getRight() - iconSize.width;
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                case 2:
                    iconPos.x = bounds.getCenteredX(iconSize.width);
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                default:
                    // Any other align value leaves the labeled block, so no icon is drawn, though
                    // the label below still runs.
                    break iconBlock;
                }

                if (disabled)
                    canvas.setColor(1.0F, 1.0F, 1.0F, 0.7F);
                else
                    canvas.setColor(Color2.WHITE);
                canvas.drawImage(iconPath, iconPos.x, iconPos.y);

                if (iconCaption != null)
                {
                    canvas.setColor(iconShadowColor);
                    canvas.setFont(fontId);
                    Size captionSize = canvas.measureText(iconCaption);
                    // The caption is centered over the image in a box raised by one pixel.
                    Bounds captionBounds = new Bounds(iconPos.x, iconPos.y - 1, iconSize.width, iconSize.height);
                    canvas.drawString(iconCaption, captionBounds.getCenteredX(captionSize.width), captionBounds.getCenteredY(captionSize.height));
                }
            }
            else if (iconSkin != null && iconCaption != null)
            {
                canvas.setFont(fontId);
                Size captionSize = canvas.measureText(iconCaption);
                // The icon size is the skin expanded around the measured caption, three pixels
                // shorter; for example a caption 20 high expanded to 28 becomes 25.
                Size iconSize = NinePatchRegistry.getPatch(iconSkin).expandedSize(captionSize);
                iconSize.height -= 3;
                Point iconPos = new Point(0, 0);
                switch (iconAlign) {
                case 0:
                    iconPos.x = bounds2.x;
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                case 1:
                    iconPos.x = bounds2.getRight() - iconSize.width;
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                case 2:
                    iconPos.x = bounds.getCenteredX(iconSize.width);
                    iconPos.y = bounds.getCenteredY(iconSize.height);
                    break;
                default:
                    break iconBlock;
                }

                canvas.setColor(iconTextColor);
                canvas.drawFrame(iconSkin, new Bounds(iconPos.x, bounds.getCenteredY(iconSize.height), iconSize.width, iconSize.height));
                Bounds captionBounds = new Bounds(iconPos.x, bounds.getCenteredY(iconSize.height), iconSize.width, iconSize.height);
                canvas.setColor(iconShadowColor);
                canvas.drawString(iconCaption, captionBounds.getCenteredX(captionSize.width), captionBounds.getCenteredY(captionSize.height) - 1);
            }
        }

        // draw label
        if (label != null)
        {
            int oldFont = canvas.getFont();
            // The label font is borderWidth; oldFont is restored at the end so later painting is
            // unaffected.
            canvas.setFont(borderWidth);
            Size textSize = canvas.measureText(label);
            Point textPos = new Point(0, 0);
            textPos.y = bounds2.getCenteredY(textSize.height) + labelOffsetY;

            Size iconSize = null;
            if (iconPath != null)
            {
                // Unlike the icon drawing above, the skin icon size here is not reduced by three
                // pixels.
                iconSize = GlCanvas.getImageSize(iconPath);
            }
            else if (iconSkin != null)
            {
                canvas.setFont(fontId);
                Size captionSize = canvas.measureText(iconCaption);
                iconSize = NinePatchRegistry.getPatch(iconSkin).expandedSize(captionSize);
            }

            // keep the label clear of the icon
            if (iconSize != null)
            {
                // The label is centered in bounds2 after insetting it by the icon width plus gap;
                // with a 16 pixel icon and gap 4 the label gets 20 pixels less room.
                switch (iconAlign) {
                case 0:
                    textPos.x = bounds2.inset(new BorderInsets(0, iconSize.width + gap, 0, 0)).getCenteredX(textSize.width);
                    break;
                case 1:
                    textPos.x = bounds2.inset(new BorderInsets(0, 0, 0, iconSize.width + gap)).getCenteredX(textSize.width);
                    break;
                default:
                    // With a centered or unknown icon alignment the label is not drawn at all; the
                    // font is restored before returning.
                    canvas.setFont(oldFont);
                    return;
                }
            }
            else
            {
                textPos.x = bounds2.getCenteredX(textSize.width);
            }

            // The shadow sits one pixel below the text by default and one pixel above for styles 1
            // and 3.
            Point shadowPos = new Point(textPos.x, textPos.y + 1);
            switch (style) {
            case 1:
                shadowPos.y = textPos.y - 1;
                break;
            case 3:
                shadowPos.y = textPos.y - 1;
                break;
            default:
                break;
            }

            canvas.setColor(shadowColor);
            // Disabled shadow and text keep their color but use 50 percent opacity.
            if (disabled)
                canvas.setColor(shadowColor.red, shadowColor.green, shadowColor.blue, 0.5F);
            canvas.setFont(borderWidth);
            canvas.drawString(label, shadowPos.x, shadowPos.y);

            canvas.setColor(textColor);
            if (disabled)
                canvas.setColor(textColor.red, textColor.green, textColor.blue, 0.5F);
            canvas.drawString(label, textPos.x, textPos.y);
            canvas.setFont(oldFont);
        }
    }


     /**
     * Handle layout for the button.
     *
     * @param g
     */
    @Override
    public void layout(GlCanvas g) {
        // bounds2 is the content area left after shrinking bounds by the normal skin's nine-patch,
        // whatever skin paint later draws; findPatch must return a spec for normalSkin.
        NinePatchSpec patch = NinePatchRegistry.getInstance().findPatch(normalSkin);
        // skin part
        bounds2 = patch.shrink(bounds);
        super.layout(g);

    }

    @Override
    public Size measure(Size hint, GlCanvas g)
    {
        NinePatchSpec skin;
        Size iconSize = null;
        int  w = 0;
        skin = NinePatchRegistry.getInstance().findPatch(normalSkin);

        g.setFont(borderWidth);
        // Height starts as the skin's own height and is raised only when an image icon is present.
        int h = skin.size.height;
        // icon part

        if(iconPath != null)
        {
            iconSize = GlCanvas.getImageSize(iconPath);
            w += iconSize.width;
            // For an image icon, height is the larger of the skin height plus its vertical padding
            // and the icon height.
            h = Math.max(h + skin.padding.top + skin.padding.bottom, iconSize.height);
        }
        else if(iconSkin != null && iconCaption != null)
        {
            g.setFont(fontId);

            // A skin icon adds the width of its nine-patch expanded around the caption but does
            // not change the height.
            Size size = g.measureText(iconCaption);
            Size expanded = NinePatchRegistry.getPatch(iconSkin).expandedSize(size);

            iconSize = expanded;
            w += iconSize.width;
        }

        // text part
        if(label != null)
        {
            g.setFont(borderWidth);
            w += g.measureWidth(label);
        }

        // gap
        if((iconPath != null && label != null) || (iconSkin != null && label != null))
        {
            w += gap;
        }

        w += padding;

        // A nonzero margin replaces the computed width and a nonzero index replaces the height;
        // otherwise, with a 16 pixel icon, a 40 pixel label, gap 4, padding 0 and 8 pixels of
        // horizontal skin padding, the width is 68.
        Size size = new Size(margin != 0 ? margin : w + skin.padding.getHorizontal(),
            index != 0 ? index : h);

        return size;
    }

    public final boolean isPressed() { return pressed; }
    public final void setPressed(boolean pressed) { this.pressed = pressed; }
    /**
     * The argument is not read; every call sets toggleable to true.
     */
    public final void enableToggle(boolean toggle) { this.toggleable = true; }

    @Override
    public final void setColor(Color2 color)
    {
        // Only the label text color changes; the shadow color is left as is.
        this.textColor = color;
    }
    /**
     * Changing the normal skin also changes the nine-patch that layout and measure use for content
     * area and size.
     */
    public final void setNormalSkin(String skin) { normalSkin = skin; }
    public final void setPressedSkin(String skin) { pressedSkin = skin; }
    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public final void setHighlightSkin(String skin) { highlightSkin = skin; }
    public final void setDisabledSkin(String skin) { disabledSkin = skin; }
    public final void setGap(int gap) { this.gap = gap; }
    public final void setIcon(String iconPath) { this.iconPath = iconPath;  }
    public final void setIconAlign(int align) { this.iconAlign = align; }

    /**
     * Stores the style and resets the label colors to match it; unknown values keep the current
     * colors but still pick the default skins in paint.
     */
    public final void setStyle(int style)
    {
        this.style = style;
        switch(style)
        {
        case 0:
            textColor = Color2.DARK_GRAY;
            shadowColor = Color2.WHITE;
            break;
        case 1:
            textColor = activeTextColor;
            shadowColor = activeShadowColor;
            return;
        case 2:
            textColor = altTextColor;
            shadowColor = altShadowColor;
            return;
        case 3:
            textColor = Color2.WHITE;
            shadowColor = Color2.DARK_GRAY;
            return;
        default:
            break;
        }
    }

    public final void setPadding(int padding) { this.padding = padding; }

    public final boolean isActive() { return active; }

}
