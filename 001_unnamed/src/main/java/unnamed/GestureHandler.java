/*
 * Base for map gestures: it turns mouse and wheel events on a Scene into onPress, onDrag and
 * onRelease calls for subclasses and holds the gesture state they share. mousePressed records the
 * press point, touched widget and button, and saves either the pointer or the map origin depending
 * on isBusy; mouseMoved passes the offset from the press point to onDrag while active;
 * mouseReleased runs onRelease and then reset. Helpers move the selected nodes through
 * LayoutEngine, pan or zoom the map, and keep a viewport bounds box fitted to the selection as the
 * map changes.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GestureHandler implements MouseListener2, Detachable {

    /** The map. */
    public Scene map;

    /** The press point. */
    public Point pressPoint;
    /** The bounds box. */
    public Bounds boundsBox;
    /** The selection. */
    public SelectionModel selection;
    /** The mouse button of the current gesture. */
    public int touchAction;
    /** The gesture listener. */
    public GestureListener gestureListener;
    /** The popup handler. */
    public DeviceManager popupHandler;

    /** The map origin when the gesture started. */
    private Point downPoint;
    /**
     * Flag forwarded to LayoutEngine.rotateNodes and placeNodes.
     */
    private boolean animated;
    /**
     * Flag forwarded to every LayoutEngine call here, including the snapshot and the node filter.
     */
    private boolean loop;
    /**
     * Node state captured at press; clearSnapshot rolls back to it and notifySelection compares
     * against it.
     */
    private Map snapshot;
    /**
     * Once attach registers it, every scene change notification reaches onLayerChanged.
     */
    private MapChangeListener mapListener = new LayerRefreshListener(this);
    /**
     * True from a press until reset; while false, mouseMoved only tracks hovering and
     * mouseReleased returns false.
     */
    public boolean active;

    /** The touched item. */
    public SceneWidget touchedItem;

    /** Whether the selection is being dragged. */
    public boolean moved;

    /**
     * Pointer and viewport anchor of the last wheel zoom; the anchor is recomputed only when the
     * pointer moves, so repeated wheel steps zoom around one fixed point.
     */
    private Point wheelPoint;
    private Point wheelAnchor;

    /**
     * Pointer at the previous pan step on a busy map, letting scaleAt pan by the increment only.
     */
    private Point lastPoint;
    private GeoPoint lastGeoDelta;

    /**
     * Must run before any event arrives, since every handler dereferences map and selection.
     */
    public void attach(Scene layer) {
        map = layer;
        selection = layer.selection;
        layer.addInputListener(this);
        layer.addObserver(mapListener);
        layer.setOverlay(this);
    }

    /**
     * Callback for when the map layer changes.
     */
    public void onLayerChanged() {
        // The box is refitted only when one is shown, so a map change never creates one.
        if (boundsBox != null) {
            computeBounds();
        }
    }

    public final void setAnimated(boolean value) {
        animated = value;
    }

    public final void setLoop(boolean value) {
        loop = value;
    }

    public final void snapshotSelection() {
        snapshot = LayoutEngine.snapshotNodes(selection.getSelection(), loop, popupHandler);
    }

    public final void panMap(Point p1, Point p2) {
        // On a busy map the pixel offset becomes a geographic vector between the press point and
        // the press point plus p1, and the nodes are rotated by it; otherwise they are placed
        // using p2.
        if (map.isBusy()) {
            Point p3 = pressPoint.add(p1);
            this.lastGeoDelta = map.pointToGeometry(pressPoint);
            GeoPoint t2 = map.pointToGeometry(p3);
            Vector2 delta = t2.vectorTo(lastGeoDelta);
            logDebug("geo delta " + delta);
            Collection selectedNodes = LayoutEngine.applyFilter(selection.getSelection(), loop, popupHandler);
            LayoutEngine.rotateNodes(selectedNodes, delta, loop, animated);
        } else {
            Collection selectedNodes = LayoutEngine.applyFilter(selection.getSelection(), loop, popupHandler);
            LayoutEngine.placeNodes(selectedNodes, p2, loop, animated);
        }
    }

    public final void notifySelection() {
        if (gestureListener != null) {
            // Reports only the nodes LayoutEngine finds changed against the press snapshot.
            gestureListener.onSelectionChanged(LayoutEngine.findMovedNodes(snapshot));
        }
    }

    public final void clearSnapshot() {
        LayoutEngine.restoreNodeState(snapshot);
    }

    public final void recenterOnDown() {
        // Restoring the origin saved at press lets scaleAt add the total drag offset instead of a
        // running sum.
        if (!map.isBusy()) {
            map.setOrigin(new Point(downPoint));
        }
    }

    public final void scaleAt(Point delta, MouseEvent2 e) {
        // On a busy map the pixel step since lastPoint is converted to a position delta at the
        // current zoom and added to the center, and onLoad then drops cached widget positions.
        if (map.isBusy()) {
            map.clearCache();
            TileMapView ftm = (TileMapView) map;
            Point p1 = e.toPoint().subtract(lastPoint);
            GeoPoint t2 = ftm.state.source.pixelDeltaToPosition(p1, ftm.state.renderer, ftm.state.zoom);
            GeoPoint t1 = ftm.state.renderer.plus(t2);
            ftm.state.renderer = t1;
            map.onLoad();
            lastPoint = e.toPoint();
            if (gestureListener != null) {
                gestureListener.onGestureEnd(this);
            }
        } else {
            map.setOrigin(map.getOrigin().add(delta));
        }
    }

    /**
     * Detach.
     */
    @Override
    public void detach() {
        map.removeOverlay(this);
        map.observers.remove(mapListener);
        if (boundsBox != null) {
            map.setBounds(null);
            boundsBox = null;
        }
    }

    public abstract void onPress(MouseEvent2 e);

    public abstract void onDrag(MouseEvent2 e, Point p1, Point p2);

    public abstract void onRelease(MouseEvent2 e);

    /**
     * On click.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mouseClicked(MouseEvent2 e) {
        // Clicks inside the overlay widget are left to it; others are consumed only when the
        // selection allows dragging.
        if (map.getOverlayWidget() != null && map.getOverlayWidget().getBounds().containsPoint(e.x, e.y)) {
            return false;
        }
        return selection.isDragEnabled();
    }

    /**
     * On press.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mousePressed(MouseEvent2 e) {
        selection.attach(map);
        map.clearSelection();
        active = true;
        moved = false;
        pressPoint = e.toPoint();
        touchedItem = map.findWidgetAt(pressPoint);
        new Point(map.getOrigin());
        map.toViewport(pressPoint);
        // The button is kept for the whole gesture; subclasses treat button 3 specially.
        touchAction = e.button;
        map.notifyParentChanged();
        if (!map.isBusy())
            map.setSelected(true);

        // A busy map pans incrementally from lastPoint, while other scenes save the origin for
        // recenterOnDown.
        if (map.isBusy()) {
            int flags = InputEvent.BUTTON1_DOWN_MASK;
            if (e.altDown)
                flags |= InputEvent.ALT_DOWN_MASK;
            if (e.ctrlDown)
                flags |= InputEvent.CTRL_DOWN_MASK;
            if (e.shiftDown)
                flags |= InputEvent.SHIFT_DOWN_MASK;
            new MouseEvent(((CanvasController) map.getRoot()).getCanvas(), 0, 0, flags, e.x - map.getBounds().x, e.y
                    - map.getBounds().y, 0, 0, 0, false, e.button);
            lastPoint = e.toPoint();
        } else {
            downPoint = new Point(map.getOrigin());
        }
        // An outline already shown on the map becomes the gesture's box, so later computeBounds
        // calls keep it fitted.
        if (map.getOutlineBounds() != null) {
            boundsBox = map.getOutlineBounds();
        }
        onPress(e);
        return true;
    }

    /**
     * On drag.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mouseDragged(MouseEvent2 e) {
        // Only drag events whose hoverInterval is 50 update the hovered widget, and only for
        // widgets that are not transparent.
        if (e.hoverInterval == 50) {
            SceneWidget child = map.findWidgetAt(e.toPoint());
            if (child != null && !child.isTransparent()) {
                if (map.rootWidget != child) {
                    map.rootWidget = child;
                    map.selection.setActiveItem(child);
                    map.setAlpha(1);
                    map.requestRedraw();
                }
            }
        }
        return true;
    }

    /**
     * On mouse move.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mouseMoved(MouseEvent2 e) {
        // While idle, moving over empty space clears the hovered widget and hides it with alpha 0;
        // moving onto a transparent widget makes it the active item.
        if (!active) {
            SceneWidget child = map.findWidgetAt(e.toPoint());
            if (child == null) {
                if (map.rootWidget != null) {
                    map.setAlpha(0);
                    map.rootWidget = null;
                    map.requestRedraw();
                }
            } else if (child.isTransparent()) {
                if (child != map.rootWidget) {
                    map.rootWidget = child;
                    map.selection.setActiveItem(child);
                    map.setAlpha(1);
                    map.requestRedraw();
                }
            }
        }
        map.isBusy();
        if (!active)
            return true;
        // The offset is measured from the press point; its unscaled form goes to onDrag as the
        // second point.
        Point delta = e.toPoint().subtract(pressPoint);
        onDrag(e, delta, map.unscalePoint(delta));
        return true;
    }

    /**
     * On mouse up.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mouseReleased(MouseEvent2 e) {
        if (!active)
            return false;
        // reset sits in finally so active, moved and pressPoint are cleared even when onRelease
        // throws.
        try {
            onRelease(e);
        } finally {
            reset();
        }
        return true;
    }

    /**
     * Reset.
     */
    protected final void reset() {
        map.endInteraction();
        map.clearCache();
        if (!map.isBusy())
            map.setSelected(false);
        active = false;
        moved = false;
        pressPoint = null;
    }

    /**
     * On wheel.
     *
     * @param e
     *            the e
     * @return true, if successful
     */
    @Override
    public final boolean mouseWheel(MouseMoveEvent e) {
        // On a busy tile map the wheel changes the integer zoom, clamped between 4 and the
        // source's maximum; a negative wheelDelta zooms in.
        if (map.isBusy()) {
            TileMapView ftm = (TileMapView) map;
            TileOverlay state = ftm.state;
            Point p1 = e.toPoint();
            boolean in = e.wheelDelta < 0;
            // The position under the pointer is taken before and after the zoom change and the
            // center shifted by their difference, so that place stays under the pointer.
            GeoPoint t2 = state.source.pixelToPosition(p1, state.renderer, state.cache, state.zoom);
            if (in) {
                state.zoom++;
                state.zoom = Math.min(state.zoom, state.source.getMaxZoom());
            } else {
                state.zoom--;
                state.zoom = Math.max(state.zoom, 4);
            }
            GeoPoint t1 = state.source.pixelToPosition(p1, state.renderer, state.cache, state.zoom);
            GeoPoint t3 = new GeoPoint(t2.latitude - t1.latitude, t2.longitude - t1.longitude);
            state.renderer = state.renderer.plus(t3);
            String s = "new lod " + state.zoom;
            System.out.println(s);
            state.context.requestRedraw();
            map.clearCache();
            ((TileMapView) map).getViewportBounds();
            map.onLoad();
            if (gestureListener != null) {
                gestureListener.onGestureEnd(this);
            }
            return true;
        }
        if (wheelAnchor == null || !wheelPoint.equals(e.toPoint())) {
            wheelPoint = new Point(e.toPoint());
            wheelAnchor = map.toViewport(wheelPoint);
        }
        // Scene zoom steps by 0.07, or 0.07/3 (about 0.023) below scale 0.14; a non-negative
        // wheelDelta shrinks the scale, turning 0.5 into 0.43.
        float delta = 0.07f;
        if (map.getScale() < 0.14f)
            delta = 0.07f / 3;
        if (e.wheelDelta >= 0)
            delta = -delta;
        map.zoomAround(map.getScale() + delta, wheelAnchor, wheelPoint);
        return true;
    }

    /**
     * Clear bounds.
     */
    public final void clearBounds() {
        if (boundsBox != null) {
            map.setBounds(null);
            boundsBox = null;
        }
    }

    /**
     * Find items in bounds.
     *
     * @return the keys of the overlay widgets with a corner inside the bounds box
     */
    public final Set findItemsInBounds() {
        // Only overlay widgets count, and a widget is included when any of its four corners lies
        // inside the box, so boundsBox has to be set first.
        Bounds r = map.toSceneRect(boundsBox);
        Set result = new HashSet();
        List items = map.getVisibleWidgetsFor(null);
        for (Iterator i = items.iterator(); i.hasNext();) {
            SceneWidget child = (SceneWidget) i.next();
            if (!child.isOverlay())
                continue;
            Bounds br = child.getBounds(map);
            if (r.containsPoint(br.x, br.y) || r.containsPoint(br.x + br.width, br.y) || r.containsPoint(br.x + br.width, br.y + br.height)
                    || r.containsPoint(br.x, br.y + br.height)) {
                result.add(child.getKey());
            }
        }
        return result;
    }

    /**
     * Compute bounds.
     */
    public final void computeBounds() {
        Bounds r = null;
        // Selected keys with no widget are skipped; if none remain, the box becomes null and the
        // map's bounds are cleared.
        for (Iterator i = selection.getSelection().iterator(); i.hasNext();) {
            SceneWidget child = map.getWidgetByKey(i.next());
            if (child != null) {
                Bounds br = child.getBounds(map);
                if (r == null) {
                    r = new Bounds(br);
                } else {
                    // Each further widget's bounds are folded into r through the two-argument
                    // Bounds constructor.
                    r = new Bounds(r, br);
                }
            }
        }
        boundsBox = r == null ? null : map.toViewportRect(r);
        map.setBounds(boundsBox);
    }

    /**
     * Sets the gesture listener.
     *
     * @param listener
     *            the new gesture listener
     */
    public final void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    /**
     * Sets the popup handler.
     *
     * @param handler
     *            the new popup handler
     */
    public final void setPopupHandler(DeviceManager handler) {
        popupHandler = handler;
    }

    protected static void logDebug(String msg) {
        Loggers.libraryLog.debug(msg);
    }

    /**
     * @return the map
     */
    public final Scene getMap() {
        return map;
    }
}
