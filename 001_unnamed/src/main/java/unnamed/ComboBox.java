/*
 * A drop-down selector widget that holds a list of ComboItem label and value pairs and a current
 * selection, and paints the selected label over a nine-patch button with an arrow. The
 * constructors fill the items from arrays or collections. A press followed by a release, or the
 * space key, opens or closes a ComboDropdown, whose ComboPopupListener writes the chosen item back
 * through setSelected and the package-visible popup field. The up and down keys step the selection
 * directly and fire change events. measure caches its result in size, and layout derives
 * textBounds, which paint relies on.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ComboBox extends BaseWidget
{
    /**
     * Raw list of ComboItem entries. Order is display order, and positions in it are the indices
     * exchanged with the popup.
     */
    protected List items;
    /**
     * The current item, or null for no selection; paint then shows an empty label.
     */
    protected ComboItem selected;
    private Bounds textBounds;
    private String normalImage;
    private String disabledImage;
    private String hoverImage;
    private String arrowImage;

    protected Color2 textStyle;
    private Color2 borderStyle;

    /**
     * Set on press and consumed on release, so only a press followed by a release on this widget
     * toggles the popup.
     */
    protected boolean focused;
    protected int popupHeight;
    /**
     * Cap on measured width; -1 means no cap.
     */
    private int maxWidth;
    ComboDropdown popup;

    public final boolean isTransparent()
    {
        return true;
    }

    public ComboBox()
    {
        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;
    }

    public final void addItem(final String label, final Object value)
    {
        items.add(new ComboItem(label, value));
    }

    public ComboBox(String[] labels)
    {
        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;

        for (final String label : labels)
        {
            items.add(new ComboItem(label, label));
        }
    }

    /**
     * The selection is matched against each item's value, which here equals its label. If several
     * labels match, the last one wins because each match overwrites the previous one.
     */
    public ComboBox(String[] labels, String selected)
    {
        ComboItem item;

        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;

        for (final String label : labels)
        {
            item = new ComboItem(label, label);
            items.add(item);
            if (item.value.equals(selected))
            {
                this.selected = item;
            }
        }
    }

    public ComboBox(String[] labels, Object[] values)
    {
        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;
        setItems(labels, values);
    }

    public ComboBox(Collection labels, Collection values)
    {
        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;
        setItemsFromPairs(labels, values);
    }

    public ComboBox(Collection labels)
    {
        items = new ArrayList();
        normalImage = sLayoutEnabled ? "artwork/ubntnew_button_normal_9.png" : "artwork/ubnt_button_normal_9.png";
        disabledImage = sLayoutEnabled ? "artwork/ubntnew_button_disabled_9.png" : "artwork/ubnt_button_disabled_9.png";
        hoverImage = sLayoutEnabled ? "artwork/ubntnew_button_hi_9.png" : "artwork/ubnt_button_hi_9.png";
        arrowImage = sLayoutEnabled ? "artwork/ubntnew_combo_pin.png" : "artwork/ubnt_combo_pin.png";
        textStyle = sLayoutEnabled ? Color2.DARK_GRAY : Color2.BLACK;
        borderStyle = Color2.WHITE;
        popupHeight = 400;
        maxWidth = -1;
        setItemsFromCollection(labels);
    }

    /**
     * Pairs labels and values by position. values must have at least as many entries as labels, or
     * indexing throws; extra values are ignored.
     */
    public final void setItems(final String[] labels, final Object[] values)
    {
        items.clear();
        int valuePos = 0;

        for (final String label : labels)
        {
            items.add(new ComboItem(label, values[valuePos++]));
        }
    }

    /**
     * Does not clear items; it appends to the list, which is still empty when called from the
     * constructor. Running out of values before labels throws from the iterator.
     */
    private void setItemsFromPairs(final Collection labels, final Collection values)
    {
        final Iterator labelIter = labels.iterator();
        final Iterator valueIter = values.iterator();

        while (labelIter.hasNext())
        {
            final String label = (String) labelIter.next();
            final Object value = valueIter.next();
            items.add(new ComboItem(label, value));
        }
    }

    public final void setItemsFromCollection(final Collection collection)
    {
        items.clear();
        // The label is the value's toString, so null elements cannot be used.
        for (final Object value : collection)
        {
            items.add(new ComboItem(value.toString(), value));
        }
    }

    public final void setItemsFromArray(final Object[] array)
    {
        items.clear();
        for (final Object value : array)
        {
            items.add(new ComboItem(value.toString(), value));
        }
    }

    public final boolean hasSelection()
    {
        return selected != null;
    }

    public Size measure(final Size hint, final GlCanvas canvas)
    {
        // The size is computed once and then reused. Later changes to items do not resize the
        // widget until size is reset.
        if (size == null)
        {
            canvas.setFont(borderWidth);

            size = canvas.measureText(longestLabel());
            size = size.addInsets(insets);

            final Size buttonSize = GlCanvas.getImageSize(normalImage);
            // The width adds the button image width plus 36 px to the text width. For example,
            // text plus insets of 90 px and a 20 px image give 146 px, and a maxWidth of 120 then
            // clips it to 120.
            size.width += buttonSize.width + 12 + 24;

            // A non-zero index forces the height. Otherwise a borderWidth of 2 fixes it at 26, and
            // in other cases it is at least the button image height.
            if (index != 0)
            {
                size.height = index;
            }
            else if (borderWidth == 2)
            {
                size.height = 26;
            }
            else
            {
                size.height = Math.max(size.height, buttonSize.height);
            }

            // A non-zero margin replaces the computed width and takes precedence over maxWidth.
            if (margin != 0)
            {
                size.width = margin;
            }
            else if (maxWidth != -1)
            {
                size.width = Math.min(maxWidth, size.width);
            }
        }

        return size;
    }

    public void layout(final GlCanvas canvas)
    {
        if (bounds == null)
        {
            logDebug("oops.....");
            for (final ComboItem item : (List<ComboItem>)items)
            {
                logDebug("item " + item);
            }
            logDebug("selected " + selected);
        }
        // textBounds is used by paint for clipping and text placement, so layout must run before
        // the first paint; paint calls it while dirty is set.
        textBounds = bounds.inset(insets);
        dirty = false;

    }

    public boolean handleEvent(final EventBase event)
    {
        if (disabled)
        {
            return false;
        }

        switch (event.eventType)
        {
            case 27: // pointer entered
            {
                setAlpha(1);
                break;
            }

            case 28: // pointer left
            {
                setAlpha(0);
                break;
            }

            // The popup toggles on release, not press, and only if the matching press set focused.
            case 22: // release
            {
                if (focused)
                {
                    focused = false;

                    if (!isPopupOpen())
                    {
                        openPopup();
                    }
                    else
                    {
                        closePopup();
                    }

                    notifyChildAdded();
                    requestRedraw();
                }
                break;
            }

            case 20: // press
            {
                focused = true;
                notifyParentChanged();
                requestFocus();

                if (layout != null)
                {
                    layout.handle(this);
                }

                requestRedraw();
                break;
            }

            // Only this event type and disabled input return false; every other event is reported
            // as consumed.
            case 25: // not consumed
            {
                return false;
            }

            case 10: // key
            {
                final KeyEvent2 keyEvent = (KeyEvent2) event;
                // An attached handler gets the first chance at a key and can stop the default
                // handling by returning true.
                if (handler != null && handler.handle(this, keyEvent))
                {
                    return true;
                }

                switch (keyEvent.keyCode)
                {
                    case KeyEvent.VK_SPACE:
                    {
                        if (!isPopupOpen())
                        {
                            openPopup();
                        }
                        else
                        {
                            closePopup();
                        }
                        break;
                    }

                    case KeyEvent.VK_UP:
                    {
                        // A change event is fired even when the selection is already at the first
                        // or last item and does not move.
                        moveSelection(true);
                        fireChange(new GenericEvent(ComboBox.this));
                        break;
                    }

                    case KeyEvent.VK_DOWN:
                    {
                        moveSelection(false);
                        fireChange(new GenericEvent(ComboBox.this));
                        break;
                    }
                }
            }
        }

        return true;
    }

    private void moveSelection(final boolean prev)
    {
        if (selected == null)
        {
            // With no selection, either direction selects the first item; the list must be
            // non-empty for this to work.
            selected = (ComboItem) items.get(0);
        }
        else
        {
            final int pos = items.indexOf(selected);
            // At either end the method returns before requestRedraw, so nothing is repainted.
            if (prev && pos == 0)
            {
                return;
            }
            if (!prev && pos == items.size() - 1)
            {
                return;
            }
            selected = (ComboItem)items.get(pos + (prev ? -1 : 1));
        }

        requestRedraw();
    }

    public boolean isPopupOpen()
    {
        return popup != null;
    }

    public void closePopup()
    {
        // Clearing popup is what makes isPopupOpen false; attachBalloon(null) detaches the
        // displayed dropdown from this widget.
        popup = null;
        attachBalloon(null);
    }

    public void openPopup()
    {
        if (popup != null)
        {
            return;
        }

        // The dropdown gets a snapshot of labels and the selected index, which is -1 when nothing
        // is selected.
        popup = new ComboDropdown(itemLabels(), items.indexOf(selected));
        popup.setMaxHeight(popupHeight);

        popup.setListener(new ComboPopupListener(ComboBox.this));

        // The popup is placed over the combo's own rectangle, 24 px narrower than it.
        popup.showAt(new Bounds(bounds.x, bounds.y, bounds.width - 24, bounds.height), getRoot());
    }

    protected final List itemLabels()
    {
        final List labels = new ArrayList();
        for (final ComboItem item : (List<ComboItem>)items)
        {
            labels.add(item.label);
        }
        return labels;
    }

    public void paint(final GlCanvas canvas)
    {
        if (dirty)
        {
            layout(canvas);
        }

        canvas.setColor(Color2.WHITE);
        // The frame image is chosen in this order: disabled first, then focused, then normal.
        canvas.drawFrame(disabled ? disabledImage : (isFocused() ? hoverImage : normalImage), bounds);

        final Size arrowSize = GlCanvas.getImageSize(arrowImage);
        // The arrow sits 12 px in from the right edge, leaving the same gap that measure reserves.
        final int arrowX = bounds.getRight() - (arrowSize.width + 12);
        final int arrowY = bounds.getCenteredY(arrowSize.height);
        canvas.drawImage(arrowImage, arrowX, arrowY);

        final Bounds clip = canvas.getClip();
        // The clip is the text area plus 3 px below it, so the offset shadow line drawn next is
        // not cut off.
        canvas.setClip(new Bounds(textBounds.x, textBounds.y, textBounds.width, textBounds.height + 3));

        canvas.setFont(borderWidth);

        canvas.setColor(borderStyle);
        if (disabled)
        {
            canvas.setColor(borderStyle.red, borderStyle.green, borderStyle.blue, 0.5F);
        }

        // The label is drawn twice. The first pass, in borderStyle shifted 1 px right and down,
        // acts as a shadow under the textStyle pass. Disabled state halves the alpha of both
        // passes.
        canvas.drawStringVCentered(selectedLabel(), textBounds.x + 12 + 1, textBounds.y - 2, textBounds.height);
        canvas.setColor(textStyle);

        if (disabled)
        {
            canvas.setColor(textStyle.red, textStyle.green, textStyle.blue, 0.5F);
        }

        canvas.drawStringVCentered(selectedLabel(), textBounds.x + 12, textBounds.y - 3, textBounds.height);
        // Restores the clip saved before drawing the text, so siblings painted later are not
        // clipped to this widget.
        canvas.setClipExact(clip);
    }

    /**
     * Compares character counts, not pixel widths, and starts from the selected label, so it never
     * returns null. On ties, the earlier label is kept.
     */
    protected final String longestLabel()
    {
        String maxLabel = selectedLabel();

        for (final ComboItem item : (List<ComboItem>)items)
        {
            if (item.label != null && item.label.length() > maxLabel.length())
            {
                maxLabel = item.label;
            }
        }

        return maxLabel;
    }

    private String selectedLabel()
    {
        String label = null;
        if (selected != null)
        {
            label = selected.label;
        }
        if (label == null)
        {
            label = "";
        }
        return label;
    }

    /**
     * If no label matches, the current selection is left as it is, unlike selectByValue, which
     * clears it.
     */
    public final ComboBox selectByLabel(final String label)
    {
        for (final ComboItem item : (List<ComboItem>)items)
        {
            if (item.label.equals(label))
            {
                selected = item;
                break;
            }
        }

        return ComboBox.this;
    }

    /**
     * A null value or one that matches no item clears the selection. Matching uses value.equals,
     * and the first equal item wins.
     */
    public final ComboBox selectByValue(final Object value)
    {
        if (value == null)
        {
            selected = null;
            return ComboBox.this;
        }

        boolean found = false;

        for (final ComboItem item : (List<ComboItem>)items)
        {
            if (value.equals(item.value))
            {
                selected = item;
                found = true;
                break;
            }
        }

        if (!found)
        {
            selected = null;
        }

        return ComboBox.this;
    }

    public final List<ComboItem> getItems()
    {
        return items;
    }

    public final ComboItem getSelected()
    {
        return selected;
    }

    public final void setSelected(final ComboItem selected)
    {
        ComboBox.this.selected = selected;
    }

    /**
     * The cast throws if the selected value is not an Integer. getSelectedBoolean has the same
     * rule for Boolean.
     */
    public final Integer getSelectedInteger()
    {
        Integer selectedInt = null;
        if (selected != null)
        {
            selectedInt = (Integer) selected.value;
        }
        return selectedInt;
    }

    public final Boolean getSelectedBoolean()
    {
        Boolean selectedBool = null;
        if (selected != null)
        {
            selectedBool = (Boolean) selected.value;
        }
        return selectedBool;
    }

    public final Object getSelectedValue()
    {
        Object selectedValue = null;
        if (selected != null)
        {
            selectedValue = selected.value;
        }
        return selectedValue;
    }

    public final ComboBox setMaxWidth(final int maxWidth)
    {
        this.maxWidth = maxWidth;
        return this;
    }

    public final void setPopupHeight(final int popupHeight)
    {
        ComboBox.this.popupHeight = popupHeight;
    }
}
