/*
 * Handles mouse gestures that select map widgets and move the selection, or pan the map when
 * nothing movable was pressed. A press on an item settles the selection and sets moved when it may
 * be dragged, snapshotting the selected nodes; each drag event restores that snapshot and
 * re-applies the whole offset from the press point. Release either reports the moved nodes or, for
 * a short background click, clears the selection.
 */
package unnamed;

/**
 * Selects widgets and drags the selection; otherwise drags pan the map.
 */
public class DragGesture extends GestureHandler {

    public DragGesture() {
    }

    @Override
    public final void onPress(MouseEvent2 e) {

        if (touchedItem != null) {
            Object key = touchedItem.getKey();
            // Button 3 only makes sure the item is selected and never starts a drag.
            if (e.button == 3) {
                if (!selection.isSelected(key)) {
                    selection.select(key);
                    map.requestRedraw();
                }
                moved = false;
                return;
            }
            // Ctrl or Shift toggles the item; clearing active makes later move and release events
            // skip this gesture, so mouseReleased does not run reset for it.
            if (e.ctrlDown || e.shiftDown) {
                if (selection.isSelected(key)) {
                    selection.deselect(key);
                } else {
                    selection.setSelected(key, true);
                }
                map.endInteraction();
                active = false;
                if (boundsBox != null) {
                    computeBounds();
                }
                if (e.button == 3) {
                    selection.moveItemTo(e.toPoint(), touchedItem.getKey());
                }
                map.requestRedraw();
                return;
            }
            // A plain press on an unselected item replaces the selection with that item; when
            // isDraggable is false this happens even for a selected item.
            if (!selection.isSelected(key) || !isDraggable()) {
                clearBounds();
                selection.select(key);
            }
            {
                // A Device moves only when isSpecial is true, and an AirControlServer only when
                // the active scene's role has canManageServer; any other key stays movable.
                boolean dragEnabled = true;
                if (key instanceof Device) {
                    Device node = (Device) key;
                    dragEnabled = node.isSpecial();
                } else if (key instanceof AirControlServer) {
                    User user = ((DeviceManager) popupHandler).getActiveScene();
                    UserRole role = user.role;
                    dragEnabled = role.canManageServer;
                }
                if (dragEnabled) {
                    moved = isDraggable();
                }
            }
        }
        if (moved) {
            snapshotSelection();
        }
        map.requestRedraw();
    }

    protected boolean isDraggable() {
        return true;
    }

    @Override
    public final void onDrag(MouseEvent2 e, Point delta, Point reverseDelta) {
        if (moved) {
            // Restoring the snapshot first means delta, measured from the press point, is applied
            // once per event rather than summed.
            clearSnapshot();
            panMap(delta, reverseDelta);
            map.refreshOthers();
            if (boundsBox != null) {
                computeBounds();
            }
        } else if (touchAction != 3) {
            recenterOnDown();
            scaleAt(delta, e);
        }
        map.requestRedraw();
    }

    @Override
    public final void onRelease(MouseEvent2 e) {
        if (moved) {
            notifySelection();
            clearBounds();
            return;
        }
        if (touchAction == 3) {
            selection.moveItemTo(e.toPoint(), touchedItem);
            return;
        }
        if (touchedItem == null) {
            // a click on the background without movement deselects all
            Point delta = e.toPoint().subtract(pressPoint);
            // A background release within 4 pixels of the press counts as a click: an offset of
            // (2,3) is about 3.6 and clears the selection, (3,3) is about 4.24 and keeps it.
            if ((float) Math.sqrt((delta.x * delta.x + delta.y * delta.y)) <= 4) {
                selection.clearSelection();
                map.setBounds(null);
            }
        }
        if (gestureListener != null) {
            gestureListener.onGestureEnd(this);
        }
    }
}
