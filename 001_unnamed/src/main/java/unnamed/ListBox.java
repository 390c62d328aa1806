package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-editable text list that supports a single selected item.
 */
public final class ListBox
        extends Widget {
    /**
     * The items to display in the list.
     */
    private List items;
    /**
     * The insets between the box's edges and its items.
     */
    private BorderInsets insets;
    /**
     * The color with which to paint the box's background.
     */
    private Color2 background;
    /**
     * The color with which to render selected items.
     */
    private Color2 selectedColor;
    /**
     * The highlight color with which to render highlighted items.
     */
    private Color2 highlightColor;
    /**
     * The color with which to render the text.
     */
    private Color2 textColor;
    /**
     * The bounds of each item in the list.
     */
    private List itemBounds;
    /**
     * If set to true, indicates that the selected item has to be scrolled to.
     */
    private boolean scrollPending;
    /**
     * The listener that will be notified of events in this listbox.
     */
    private ListBoxListener listener;
    /**
     * The index of the currently selected item.
     */
    private int selectedIndex = -1;
    /**
     * If set to true, indicates that an item is currently being pressed.
     */
    private boolean pressed;
    private int fontStyle;

    /**
     * Creates and initializes a new listbox instance.
     *
     * @param items    a list of items to display in the list.
     * @param listener the listener that will be notified of events in this listbox.
     */
    public ListBox(List items, ListBoxListener listener) {
        fontStyle = 2;
        insets = new BorderInsets(2, 2, 2, 2);
        background = new Color2(0.9f, 0.9f, 0.9f, 1.0f);
        selectedColor = Color2.WHITE;
        highlightColor = new Color2(0.2f, 0.2f, 0.5f);
        textColor = Color2.BLACK;
        itemBounds = new ArrayList();
        scrollPending = true;
        this.items = items;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void onRemoved() {
        // forward to the listener's cancel behaviour...
        listener.onCancel();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void layout(GlCanvas canvas) {
        int y = bounds.y + insets.top;

        // get item-sizes and locations...
        itemBounds.clear();
        canvas.setFont(fontStyle);
        for (int i = 0; i != items.size(); i++) {
            // The 3 pixel gap between items must match in layout, paint and measure.
            if (i != 0) y += 3;
            String item = (String) items.get(i);
            Size dimension = canvas.measureText(item);
            // These bounds, text height plus 2, are what mouse hit testing uses, while the next
            // item starts a font height further down.
            itemBounds.add(new Bounds(bounds.x, y, bounds.width, dimension.height + 2));
            y += canvas.getFontHeight();
        }

        // scroll to the currently selected item as necessary...
        if (scrollPending && selectedIndex != -1) {
            scrollPending = false;
            logDebug("___________________ ENSURING");
            Bounds selectedItem = (Bounds) itemBounds.get(selectedIndex);
            Scroller ScrollPanel = (Scroller) parent;
            ScrollPanel.ensureVisible(selectedItem.y, selectedItem.height);
        }
        dirty = false;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void paint(GlCanvas canvas) {
        if (dirty) layout(canvas);
        canvas.setColor(background);
        canvas.fillRectArea(bounds);
        canvas.setFont(fontStyle);
        int x = bounds.x + insets.left;
        int y = bounds.y + insets.top;
        for (int i = 0; i != items.size(); i++) {
            if (i != 0) y += 3;
            String item = (String) items.get(i);
            Size dimension = canvas.measureText(item);
            if (i == selectedIndex) {
                canvas.setColor(highlightColor);
                canvas.fillRect(bounds.x, y, bounds.width, dimension.height + 2);
            }
            canvas.setColor((i == selectedIndex) ? selectedColor : textColor);
            canvas.drawStringVCentered(item, x + 2, y, dimension.height);
            y += canvas.getFontHeight();
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final boolean handleEvent(EventBase e) {
        switch (e.eventType) {
        case 10:
            KeyEvent2 ke = (KeyEvent2) e;
            switch (ke.keyCode) {
            // At the first item the selection stays, but the highlight is still reported again.
            case 38: // up
                if (selectedIndex > 0)
                    selectedIndex--;
                refresh();
                break;
            case 40: // down
                if (selectedIndex < items.size() - 1)
                    selectedIndex++;
                refresh();
                break;
            case 36: // home
                selectedIndex = 0;
                refresh();
                break;
            case 35: // end
                selectedIndex = items.size() - 1;
                refresh();
                break;
            case 10: // enter
                listener.onSelect(selectedIndex);
                break;
            case 27: // escape
                // Escape reports the current index through onSelect, not onCancel, and it is the
                // only key reported as handled.
                listener.onSelect(selectedIndex);
                return true;
            default:
                // Any other key still re-reports the highlight and schedules a scroll.
                refresh();
                break;
            }
            break;
        case 20: // mouse down
            logDebug("SL mouse down...");
            MouseEvent2 me = (MouseEvent2) e;
            Point p = me.toPoint();
            int foundIndex = -1;
            // Hit testing uses the item bounds from the last layout; before the first layout,
            // nothing is found.
            for (int i = 0; i != itemBounds.size(); i++) {
                Bounds b = (Bounds) itemBounds.get(i);
                if (b.contains(p)) {
                    foundIndex = i;
                    break;
                }
            }
            // A click outside every item keeps the selection and leaves pressed unset, so the
            // following mouse up selects nothing.
            if (foundIndex != -1) {
                selectedIndex = foundIndex;
                pressed = true;
                notifyParentChanged();
                requestRedraw();
            }
            break;
        case 22: // mouse up
            // onSelect fires only on a mouse up that follows a press on an item here.
            if (pressed) {
                pressed = false;
                notifyChildAdded();
                listener.onSelect(selectedIndex);
            }
            break;
        }
        return false;
    }

    /**
     * Updates the list-box's selection.
     *
     * @param forward if set to true, moves the selection one item up, if set to false moves it one item down.
     */
    public final void moveSelection(boolean forward) {
        // forward moves toward index 0.
        if (forward && selectedIndex > 0)
            selectedIndex--;
        else if (!forward && selectedIndex < items.size() - 1)
            selectedIndex++;
        refresh();
    }

    /**
     * Repaints this widget and any necessary parent elements.
     */
    private void refresh() {
        // Reports the highlight, then flags a scroll to the selection for the next layout.
        listener.onHighlight(selectedIndex);
        scrollPending = true;
        invalidateLayout();
        requestRedraw();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final Size measure(Size hint, GlCanvas canvas) {
        Size dimension = new Size();
        canvas.setFont(fontStyle);
        for (int i = 0; i != items.size(); i++) {
            if (i != 0) dimension.height += 3;
            Size itemDimension = canvas.measureText((String) items.get(i));
            dimension.height += itemDimension.height;
            // The 2 is added after the max for each item, so widths of 50 then 40 give 52 and then
            // 54.
            dimension.width = Math.max(dimension.width, itemDimension.width) + 2;
        }
        return dimension.addInsets(insets);
    }

    public final Color2 getBackground() {
        return background;
    }

    /**
     * The value is not range-checked; layout reads its item bounds, so it must be a valid index or
     * -1.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        scrollPending = true;
        invalidateLayout();
    }

    /**
     * An item that is not in the list leaves the selection unchanged.
     */
    public final void selectItem(String item) {
        int index;
        if ((index = items.indexOf(item)) != -1)
            setSelectedIndex(index);
    }

    public final void setFontStyle(int style) {
        this.fontStyle = style;
    }
}
