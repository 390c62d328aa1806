/*
 * Rubber-band selection. A press clears the selection or, with Ctrl, toggles the touched item;
 * each drag redraws the rectangle from the press point and makes the selection exactly the overlay
 * widgets with a corner inside it; release falls back to the widget under the cursor and fits the
 * box to the result.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class RectangleSelectGesture extends GestureHandler {

    @Override
    public final void onPress(MouseEvent2 e) {
        if (e.ctrlDown) {
            if (touchedItem != null) {
                Object key = touchedItem.getKey();
                if (selection.isSelected(key)) {
                    selection.deselect(key);
                } else {
                    selection.setSelected(key, true);
                }
            }
            computeBounds();
        } else {
            selection.clearSelection();
        }
        map.requestRedraw();
    }

    @Override
    public final void onDrag(MouseEvent2 e, Point delta, Point reverseDelta) {
        boundsBox = map.toViewportRect(new Bounds(pressPoint, e.toPoint()));
        map.setBounds(boundsBox);
        Set includedItems = findItemsInBounds();
        // A copy is iterated because setSelected and deselect change the live set; items toggled
        // with Ctrl outside the rectangle are dropped on the first drag.
        Set selectedItems = new HashSet(selection.getSelection());
        for (Iterator i = includedItems.iterator(); i.hasNext();) {
            Object key = i.next();
            if (!selectedItems.contains(key)) {
                selection.setSelected(key, true);
            }
        }
        // deselect items which are present before, but no longer inside
        for (Iterator i = selectedItems.iterator(); i.hasNext();) {
            Object key = i.next();
            if (!includedItems.contains(key)) {
                selection.deselect(key);
            }
        }
        map.requestRedraw();
    }

    @Override
    public final void onRelease(MouseEvent2 e) {
        // A release that leaves nothing selected selects the widget under the pointer, if there is
        // one.
        if (selection.getSelection().size() == 0) {
            // if nothing was selected, select the widget under the cursor
            SceneWidget child = map.findWidgetAt(e.toPoint());
            if (child != null) {
                selection.setSelected(child.getKey(), true);
            }
        }
        if (gestureListener != null) {
            gestureListener.onCleared();
        }
        // Fits the box to the final selection, or clears it when nothing is selected.
        computeBounds();
        map.requestRedraw();
    }
}
