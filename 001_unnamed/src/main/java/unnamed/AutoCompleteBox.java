/*
 * Type-ahead combo box: keys build filterText, findMatch picks the first item whose label starts
 * with it ignoring case, and that item becomes the selection in the box and in the popup list.
 * measure computes the popup size fields that openPopup uses for bounds, so before the first
 * measure both are 0. The popup counts as open exactly while picker is non-null, so openPopup,
 * closePopup and AutoCompleteCallback.onCancel set or clear popup2, list and picker together.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class AutoCompleteBox extends ComboBox
{
    private int padding = 2;
    /**
     * Prefix typed so far, kept in the casing of the matched label; AutoCompleteCallback also
     * resets it.
     */
    protected String filterText = "";
    protected ImagePanel popup2;
    private int popupHeight2;
    private int popupWidth;
    protected Scroller list;
    protected ListBox picker;
    private String focusedImagePath = "artwork/ubnt_text_focused.png";
    private String normalImagePath = "artwork/ubnt_text_normal.png";

    public AutoCompleteBox()
    {
    }

    public AutoCompleteBox(final String[] x)
    {
        super(x);
    }

    public AutoCompleteBox(final Collection x)
    {
        super(x);
    }

    public AutoCompleteBox(final Collection x, final Collection y)
    {
        super(x, y);
    }

    public AutoCompleteBox(final String[] x, final Object[] y)
    {
        super(x, y);
    }

    /**
     * Returns the selected label's text size, or that of the placeholder "ABCDEF" when nothing is
     * selected, grown by the focused frame's padding. It also sizes the popup: popupHeight2 is the
     * longest label width + 2*padding + 24, so a width of 100 gives 128; popupWidth is 15 + item
     * count * line height + 3 per gap, capped at popupHeight, so 4 items 12 high give 15 + 48 + 9
     * = 72.
     */
    @Override
    public final Size measure(final Size p, final GlCanvas bk)
    {
        bk.setFont(borderWidth);
        final NinePatchSpec box = NinePatchRegistry.getPatch(this.focusedImagePath);
        final Size n = bk.measureText(this.selected != null ? this.selected.label : "ABCDEF");
        this.popupHeight2 = bk.measureWidth(this.longestLabel()) + (this.padding << 1) + 24;
        this.popupWidth = Math.min(this.popupHeight, 15 + this.items.size() * n.height + (this.items.size() - 1) * 3);
        return n.addInsets(box.padding);
    }

    /**
     * Clearing picker makes isPopupOpen false; attachBalloon(null) undoes the attach done by
     * openPopup.
     */
    @Override
    public final void closePopup()
    {
        this.popup2 = null;
        this.list = null;
        this.picker = null;
        this.attachBalloon(null);
    }

    @Override
    public final boolean isPopupOpen()
    {
        if (this.picker != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void openPopup()
    {
        // An open popup is kept, so repeated key presses don't rebuild it or reset its list.
        if (this.picker != null)
        {
            return;
        }
        this.popup2 = new ImagePanel(sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png" : "artwork/white_rounded_box_9.png");
        popup2.applyEnabled(true);
        popup2.setLayout(new FillLayout()); // the list fills the popup (its Constraint's insets)
        popup2.addInputListener(new PopupClickListener());
        // Open below the box, or above it when there is no room left underneath
        int y = this.bounds.getBottom() + 2;
        // Example: box top 100, bottom 120, popup 72 high, root 180 high: 122 + 72 = 194 > 180, so
        // y = 100 - 72 - 2 = 26.
        if (y + popupWidth > this.getRootHeight())
        {
            y = this.bounds.y - popupWidth - 2;
        }
        popup2.setBounds(this.bounds.x, y, popupHeight2, popupWidth);
        list = new Scroller();
        list.applyEnabled(true);
        this.popup2.addChild(list, new Constraint(new BorderInsets(0)));
        this.picker = new ListBox(this.itemLabels(), new AutoCompleteCallback(this));
        this.picker.setFontStyle(this.borderWidth);
        // indexOf gives -1 when selected isn't among items.
        this.picker.setSelectedIndex(this.items.indexOf(this.selected));
        list.setOpacity(0.5f);
        list.setTrackColor(picker.getBackground());
        list.addChildDefault(picker);
        this.popup2.invalidateLayout();
        this.attachBalloon(this.popup2);
        this.requestRedraw();
    }

    @Override
    public final void layout(final GlCanvas bk)
    {
    }

    @Override
    public final void paint(final GlCanvas bk)
    {
        final NinePatchSpec box = NinePatchRegistry.getPatch(this.focusedImagePath);
        // The colour set here is current when drawFrame runs: light grey if disabled, white
        // otherwise.
        if (this.disabled)
        {
            bk.setColor(Color2.LIGHT_GRAY);
        }
        else
        {
            bk.setColor(Color2.WHITE);
        }
        bk.drawFrame(this.isFocused() ? this.focusedImagePath : this.normalImagePath, this.bounds);
        if (this.selected != null)
        {
            bk.setFont(this.borderWidth);
            bk.setColor(this.textStyle);
            final int x = this.bounds.x + box.padding.left;
            final int y = this.bounds.y + box.padding.top;
            String temp = this.selected.label;
            bk.drawString(temp, x, y);
            if (this.filterText.length() != 0)
            {
                bk.drawString(this.filterText, x + 1, y);
            }
        }
    }

    /**
     * Returns the first label in item order that starts with filter ignoring case, or null. An
     * empty filter returns the first label, throwing if items is empty. Items "Apple", "apricot"
     * with filter "ap" give "Apple".
     */
    private String findMatch(String filter)
    {
        filter = filter.toUpperCase();
        if (filter.length() == 0)
        {
            return ((ComboItem)this.items.get(0)).label;
        }
        for (final ComboItem item : (List<ComboItem>)this.items)
        {
            final ComboItem label = item;
            if (label.label.toUpperCase().startsWith(filter))
            {
                return label.label;
            }
        }
        return null;
    }

    @Override
    public final boolean isPrintable(final char c)
    {
        // Accepts letters, digits, space and the ranges '!' to '/' and ':' to '?'; '@', square
        // brackets, braces and other symbols are rejected.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c >= '!' && c <= '/') || c == ' ' || (c >= ':' && c <= '?'))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true for every event, whether or not a case handled it.
     */
    @Override
    public final boolean handleEvent(final EventBase fq)
    {
        dispatch:
        {
            switch (fq.eventType)
            {
            case 10:
            {
                final KeyEvent2 keyEvent = (KeyEvent2)fq;
                // An installed handler sees each key first; if it returns true the box ignores the
                // key.
                if (this.handler == null || !this.handler.handle(this, keyEvent))
                {
                    // Codes other than 10, 27, 16 and 9 open the popup first, which is why picker
                    // is set when codes 38 and 40 use it below.
                    if (!this.isPopupOpen() && keyEvent.keyCode != 10 && keyEvent.keyCode != 27 && keyEvent.keyCode != 16 && keyEvent.keyCode != 9)
                    {
                        logDebug("SHOWING...");
                        this.openPopup();
                    }
                    if (keyEvent.keyCode == 8)
                    {
                        if (this.filterText.length() != 0)
                        {
                            // Drops the last typed character but leaves the selection unchanged.
                            this.filterText = this.filterText.substring(0, this.filterText.length() - 1);
                        }
                    }
                    else if (keyEvent.keyCode == 38 || keyEvent.keyCode == 40)
                    {
                        this.picker.moveSelection(keyEvent.keyCode == 38);
                    }
                    else if (keyEvent.keyCode == 27)
                    {
                        // Code 27 toggles the popup and, unlike code 10, keeps filterText.
                        if (this.isPopupOpen())
                        {
                            this.closePopup();
                        }
                        else
                        {
                            this.openPopup();
                        }
                    }
                    else if (keyEvent.keyCode == 10)
                    {
                        if (this.isPopupOpen())
                        {
                            this.filterText = "";
                            this.closePopup();
                        }
                        else
                        {
                            this.openPopup();
                        }
                    }
                    else if (this.isPrintable(keyEvent.keyChar))
                    {
                        // The character is kept only if some label starts with the longer prefix;
                        // otherwise the key changes nothing.
                        final String filter = this.filterText + keyEvent.keyChar;
                        final String label = this.findMatch(filter);
                        if (label != null)
                        {
                            // Takes the prefix from the label itself, so typing "ap" against
                            // "Apple" stores "Ap".
                            this.filterText = label.substring(0, filter.length());
                            this.selectByLabel(label);
                            this.picker.selectItem(label);
                            this.fireChange(new GenericEvent(this));
                        }
                    }
                    this.parent.invalidateLayout();
                    this.refreshLayout();
                }
                break dispatch;
            }
            case 27:
            {
                this.setAlpha(1);
                break dispatch;
            }
            case 28:
            {
                this.setAlpha(0);
                break dispatch;
            }
            // Ignored when disabled; otherwise takes focus and opens the popup.
            case 20:
            {
                if (this.disabled)
                {
                    break dispatch;
                }
                this.focused = true;
                this.requestFocus();
                this.notifyParentChanged();
                this.openPopup();
                this.invalidateLayout();
                this.refreshLayout();
                break dispatch;
            }
            case 22:
            {
                // Only a focused box acts, so a repeated event does nothing.
                if (this.focused)
                {
                    this.notifyChildAdded();
                    this.focused = false;
                }
                break dispatch;
            }
            case 25:
            {
                final MouseMoveEvent wheelEvent = (MouseMoveEvent)fq;
                if (!this.isFocused())
                {
                    this.requestFocus();
                }
                logDebug(new StringBuilder().append("rotation ").append(wheelEvent.wheelDelta).toString());
                if (this.selected == null)
                {
                    // With no selection the first item is taken, which throws if items is empty.
                    this.selected = (ComboItem)this.items.get(0);
                }
                else
                {
                    final int index = this.items.indexOf(this.selected);
                    // Negative deltas step back, positive ones forward, stopping at either end; a
                    // zero delta keeps the selection.
                    if (wheelEvent.wheelDelta < 0 && index != 0)
                    {
                        this.selected = (ComboItem)this.items.get(index - 1);
                    }
                    else if (wheelEvent.wheelDelta > 0 && index != this.items.size() - 1)
                    {
                        this.selected = (ComboItem)this.items.get(index + 1);
                    }
                }
                // Each wheel event clears the prefix and fires a change, even when the selection
                // stayed.
                this.filterText = "";
                this.fireChange(new GenericEvent(this));
                this.parent.invalidateLayout();
                this.refreshLayout();
                break dispatch;
            }
            default:
            {
                break dispatch;
            }
            }
        }
        return true;
    }
}
