package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements a scene of widgets which can be panned and zoomed.
 */

public class Scene extends Container {

    /** Minor grid color. */
    public Color2 minorGridColor = new Color2(0.28f, 0.28f, 0.28f);
    /** Major grid color. */
    public Color2 majorGridColor = new Color2(0.35f, 0.35f, 0.35f);


    /** The list of scene widgets. */
    private List widgets;

    /**
     * Per-widget state, cleared whenever the origin or scale changes.
     */
    protected Map widgetStates;

    /**
     * Holds only widgets with a non-null key; a second widget with the same key replaces the
     * first.
     */
    public Map widgetsByKey;

    /**
     * A point we're drawing the scene from.
     * Conceptually, it's a bounds rectangle top left corner.
     */
    protected Point origin;

    /**
     * The origin relative to the bounds' top-left corner; updateOffset recomputes it.
     */
    private Point offset;

    /** The scale factor of the scene. */
    public float scale;

    private Integer pendingIndex;

    /**
     * A handler for the scene. Each scene object should
     * have one, which is responsible for how scene objects
     * will be displayed on the screen.
     */
    public WidgetLayout widgetLayout;

    /** The color to use for the scene's background. */
    private Color2 backgroundColor;

    /** A root placemark of the scene. */
    public SceneWidget rootWidget;


    /**
     * Every constructed scene is added here and removed only by onRemoved; refreshAll and
     * refreshOthers walk this list.
     */
    private static List instances;

    static {
        instances = new ArrayList();
    }

    /** A reference for the active overlay, if it exists. */
    private Detachable activeOverlay;

    /** A key of the item the map should center on. */
    public Object pendingKey;

    /**
     * Used along with the pendingKey field. If set to true, the map
     * is centered with an animation, otherwise it is moved at once.
     */
    public boolean pendingFlag;

    /**
     * When not null, holds the region the scene should zoom to.
     */
    public ViewPoint pendingRegion;

    /**
     * Used along with the pendingRegion field. Animation duration
     * for zooming; 0 means no animation.
     */
    public int pendingLevel;

    private Runnable onTick;

    /** Alias for the overlay widget. */
    private ZoomControl overlayWidget;

    /** Offset of the overlay widget from the scene's top-left corner. */
    private Point padding;

    private boolean finished;

    /** Frame ID the scene is being painted upon. */
    public int frameId;

    /** Frame elapsed time, in ms. */
    public int elapsedMillis;

    /**
     * The zoom level at which we are currently looking
     * at the scene. If we're zooming in, interpolates
     * between images.
     */
    public float zoomLevel;

    /** A selection model for scene objects. */
    public SelectionModel selection;

    /** Minimum zoom level for map windows. */
    private float minZoomThreshold;

    /** Maximum zoom level for map windows. */
    private float maxZoomThreshold;

    /** Time the scene was created at. */
    public long startTime;

    /**
     * Bounds outlined over the scene, if set.
     */
    public Bounds outlineBounds;

    /**
     * Enables grid drawing when true.
     */
    private boolean gridEnabled;

    private List visibleWidgets;

    public List observers;

    /**
     * Creates a blank scene.
     */
    public Scene() {

        new Color2(1f, 1f, 1f, 0.5f);

        origin = new Point(0, 0);
        offset = new Point(0, 0);

        // Initial scale; updateZoomLevel is not called here, so zoomLevel stays 1.0 until the
        // first zoom.
        scale = 0.3f;
        widgets = new ArrayList();
        widgetStates = new HashMap();
        widgetsByKey = new HashMap();

        widgetLayout = new ListWidgetLayout();

        Color2 white = Color2.WHITE;

        padding = new Point(20, 20);

        zoomLevel = 1.0f;
        // Scales at or below the minimum map to zoomLevel 0, those at or above the maximum map to
        // 1, and scales in between map linearly.
        minZoomThreshold = 0.03f;
        maxZoomThreshold = 0.8f;

        startTime = System.currentTimeMillis();
        observers = new ArrayList();
        instances.add(this);
    }


    public final void applyZoom(float zoom) {
        zoomLevel = zoom;
        final Iterator i = widgets.iterator();
        while (i.hasNext())
            ((SceneWidget) i.next()).update();
    }


    public final boolean dispatchEvent(EventBase wev) {
        // Events of type 20 run the tick callback first; dispatch then continues as usual.
        if (wev.eventType == 20) {
            Runnable r;
            if ((r = onTick) != null)
                r.run();
        }
        return super.dispatchEvent(wev);
    }


    /**
     * Every event is reported as handled; type 28 also resets the alpha to 0.
     */
    protected final boolean handleEvent(EventBase ev) {
        switch (ev.eventType) {
        case 28:

            setAlpha(0);
            return true;
        }
        return true;
    }


    public final Object getWidgetState(SceneWidget w) {
        return widgetStates.get(w);
    }

    public final boolean isTransparent() {
        return true;
    }

    public final void setWidgetState(SceneWidget w, Object state) {
        widgetStates.put(w, state);
    }


    /**
     * Creates a new scene.
     *
     * @param liveMap If true, a TileMapView is created.
     * @return The created scene.
     */
    public static Scene applyEnabled(boolean liveMap) {
        // Any Throwable thrown while constructing a scene, errors included, is rethrown as an
        // unchecked RuntimeException.
        try {
            return liveMap ? (Scene) new TileMapView() : new Scene();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onLoad() {
    }
    /**
     * Zooms the scene to fit the given region,
     * centering it on the region's center.
     *
     * @param region The region to zoom to.
     * @param level Animation duration.
     * If set to 0, no animation will be done.
     */
    public void zoomToRegion(ViewPoint region, int level) {
        // Compute the current scale bounds and compute the scale
        // necessary to fit region.width x region.height.
        int newsc, minsc;

        // The scale fits the region's shorter side into the scene's shorter side. Example: bounds
        // 800x600 and a region 300x200 give 600 / 200 = 3.0.
        Point src = toViewport(this.bounds.getCenterPoint());
        Point ctr = new Point(region.centerX, region.centerY);

        int vpw = region.width, vph;
        vph = region.height;
        int twh = Math.min(vpw, vph);
        // A zero-sized scene is treated as size 1.
        if ((minsc = Math.min(this.bounds.width, this.bounds.height)) == 0)
            minsc = 1;

        float oldsc = this.scale;
        newsc = minsc;
        float sc = (float) newsc / (float) twh;

        int dx = (ctr.x - src.x);
        int dy = (ctr.y - src.y);
        float dzoom = sc - oldsc;

        // Scale is set before scrollTo because scrollTo converts the target point with the current
        // scale.
        if (level == 0) {
            // No animation, set the coordinates right-away
            int nx = src.x + dx;
            int ny = src.y + dy;
            float nscale = oldsc + dzoom;

            widgetStates.clear();
            setScale(nscale);
            updateZoomLevel();
            scrollTo(new Point(nx, ny));

            this.invalidateLayout();
            return;
        }

        // Animate scrolling
        setSelected(true);
        ZoomAnimation an = new ZoomAnimation(this, src, dx, dy, oldsc, dzoom);
        Animator2.addAnimation(an, level, 10);
    }

    /**
     * Zeroing the origin first makes toSceneCoords measure p from a zero origin. The new origin
     * then places p at the centre of the bounds.
     */
    void scrollTo(Point p) {
        Point space = this.bounds.getCenter();
        origin = new Point(0, 0);
        updateOffset();
        origin = space.subtract(this.toSceneCoords(p));
        updateOffset();
    }

    /**
     * Centers the scene on the specified object.
     *
     * @param id The ID of scene widget to center scene on.
     * @param zoomEnabled If set to true, the scene pans with an
     * animation; otherwise it is moved at once.
     */
    public void centerOn(Object id, boolean zoomEnabled) {

        SceneWidget w;
        // An unknown key, or a scene without bounds yet, leaves the view unchanged.
        if ((w = (SceneWidget) widgetsByKey.get(id)) != null) {
            if (this.bounds == null) return;

            Point to = w.getBounds(this).getCenterPoint();

            int centerX = this.bounds.getCenterX();
            int centerY = this.bounds.getCenterY();

            int oldX = this.origin.x;
            int oldY = this.origin.y;

            // The offset from the scene centre to the widget's centre, in the same space as the
            // bounds.
            int dx = to.x - centerX;
            int dy = to.y - centerY;

            // One simple pan-only animation
            if (!zoomEnabled) {
                // The immediate move shifts the origin by the whole offset in one step.
                origin.x = (oldX -= dx);
                origin.y = (oldY -= dy);
                this.invalidateLayout();
                return;
            }

            if (this.pendingIndex != null) {
                this.pendingIndex.intValue();
            }

            // Animate scrolling and go to the new one
            setSelected(true);
            PanAnimation an = new PanAnimation(this, oldX, dx, oldY, dy);
            // The pan always runs for 500, regardless of distance.
            Animator2.addAnimation(an, 500, 10);
        }
    }

    public boolean isBusy() {
        return false;
    }

    /**
     * Finds a widget at the specified point, asking the overlay widget first.
     *
     * @param point A point to return widget for.
     * @return The widget at the point specified.
     */
    public final Widget hitTest(Point point) {
        // The overlay widget is asked first and wins over any scene child at the same point.
        Widget w = null;
        if (overlayWidget != null)
            w = overlayWidget.hitTest(point);

        return w != null ? w : super.hitTest(point);
    }

    /**
     * Current implementation of the method just iterates over all
     * objects in the layout. This can be changed later with a new layout.
     */
    public final SceneWidget findWidgetAt(Point point) {
        // First try overlays...
        final WidgetLayout layout = this.widgetLayout;
        Bounds b3 = this.getViewportBounds();
        // A null canvas means a fresh list is collected but not laid out here.
        List widgets = layout.getVisibleWidgets(this, null);

        Iterator i;
        SceneWidget w;
        i = widgets.iterator();

        // Overlay widgets are matched by their bounds before any other widget, whatever their
        // order in the list.
        do {
            if (!i.hasNext()) break;
            w = (SceneWidget) i.next();
            if (!w.isOverlay()) continue;
            if (w.getBounds(this).contains(point))
                return w;

        } while (true);
        // No results found, check the rest
        i = widgets.iterator();

        // Other widgets use their own containsPoint test.
        do {

            if (!i.hasNext()) break;
            w = (SceneWidget) i.next();
            if (w.isOverlay() || !w.containsPoint(point))
                continue;
            return w;

        } while (true);
        return null;
    }

    private void refresh() {
        this.widgetLayout.clear();
        clearCache();
    }

    public static void refreshAll() {
        final Iterator i = instances.iterator();
        while (i.hasNext()) {
            Scene sc = (Scene) i.next();
            sc.widgetLayout.clear();
            sc.clearCache();
        }
    }

    public final void refreshOthers() {
        Iterator i;
        Scene other;
        final Scene item = this;
        // Refresh all other instances, then this one
        i = instances.iterator();

        // Every other scene is refreshed first and this one last.
        do {
            if (!i.hasNext()) break;
            if ((other = (Scene) i.next()) == item) continue;
            other.refresh();
        } while (true);
        this.refresh();
    }

    public final void onRemoved() {
        for (Object widget : widgets) {
        }
        // After removal, refreshAll and refreshOthers no longer reach this scene.
        instances.remove(this);
    }

    private Bounds getViewportBounds() {
        Point p1, p2;
        p1 = this.toViewport(new Point(this.bounds.x, this.bounds.y));
        p2 = this.toViewport(new Point(this.bounds.getRight(), this.bounds.getBottom()));
        return new Bounds(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
    }

    public final void addObserver(MapChangeListener o) {
        observers.add(o);
    }

    /**
     * Adds a scene widget to the scene.
     *
     * @param widget A widget for the object to add.
     */
    public final void addWidget(SceneWidget widget) {
        // The widget gets the selection model current at this moment; replacing selection later
        // does not update widgets already added.
        widgets.add(widget);
        widget.setStyle(selection);
        widget.setScene(this);

        // Register the object by its key so we don't have
        // to iterate the widgets every time we need it
        Object key;
        // A widget with a null key is painted and laid out but cannot be found by key.
        if ((key = widget.getKey()) != null) {
            widgetsByKey.put(key, widget);
        }
    }

    /**
     * Finds a widget for the key specified.
     * @param key A key of the widget to find.
     *
     * @return Either a widget by the key specified, or null if not found.
     */
    public final SceneWidget getWidgetByKey(Object key) {
        return (SceneWidget) widgetsByKey.get(key);
    }


    /**
     * Always throws; scene widgets go through addWidget instead.
     */
    public final Widget insertChild(Widget child, int layer) {
        throw new RuntimeException(
            "addGlyph() method should be used for adding glyph-widgets " +
            "to the scene"
        );
    }

    /**
     * Sets the item to center on.
     *
     * @param key The key of the widget to center on.
     * @param zoom Whether centering is animated.
     */
    public final void setPendingFocus(Object key, boolean zoom) {
        // Centering is deferred to the next layout pass. If a pending region is also set, the
        // region goes first and the key waits for a later pass.
        pendingKey = key;
        pendingFlag = zoom;
        this.invalidateLayout();
    }

    /**
     * Sets the region to zoom into.
     *
     * @param region The region to zoom into.
     * @param zoomLevel Animation duration; 0 means no animation.
     */
    public final void setPendingRegion(ViewPoint region, int zoomLevel) {
        this.pendingRegion = region;
        this.pendingLevel = zoomLevel;
        this.invalidateLayout();
    }

    private void updateOffset() {
        offset.x = origin.x - this.bounds.x;
        offset.y = origin.y - this.bounds.y;
    }

    /**
     * Layout-pass for the scene.
     */
    public void layout(GlCanvas canvas) {

        // Runs first so the offset matches bounds that may have changed since the last pass.
        updateOffset();

        if (pendingRegion != null) {
            zoomToRegion(pendingRegion, pendingLevel);
            pendingRegion = null;
        } else if (pendingKey != null) {
            centerOn(pendingKey, pendingFlag);
            pendingKey = null;
        }
        // The visible-widget cache is rebuilt on every layout pass.
        this.widgetLayout.clear();
        dirty = false;

        // Take care of some overlay widget
        ZoomControl zc;
        if ((zc = overlayWidget) != null) {
            Bounds b = bounds;
            // The overlay widget gets its measured size, placed at the padding from the scene's
            // top-left corner.
            Size probe = zc.measure(null, canvas);
            zc.setBoundsRect(
                new Bounds(
                    b.x + padding.x, b.y + padding.y,
                    probe.width, probe.height
                )
            );
            zc.layout(canvas);
        }
        this.clearCache();
    }


    /**
     * Converts from geometry to point.
     *
     * @param loc Geometry to convert.
     * @return The resulting point object.
     * @see pointToGeometry.
     */
    public Point geometryToPoint(GeoPoint loc) {
        return new Point();
    }

    /**
     * Converts from point to geometry.
     *
     * @param loc Point to convert.
     * @return The resulting geometry.
     * @see geometryToPoint.
     */
    public GeoPoint pointToGeometry(Point loc) {
        return new GeoPoint();
    }

    /**
     * Returns the current scale of the scene.
     * Specifies the factor for converting
     * between world coordinates and screen space.
     *
     * @return The scene's scale.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Converts a scene-space point to a device-space point.
     * For virtual maps, scene-space is a single one for all the
     * views, while device-space is scene-space with scale
     * and offset change applied.
     *
     * @param scenePoint A point in the scene.
     * @return The same point mapped to device-space.
     */
    public final Point toViewport(Point scenePoint) {
        return scenePoint.toLocal(scale, origin.x, origin.y);
    }

    /**
     * Converts a device-space point to a scene-space point.
     * For virtual maps, scene-space is a single one for all the
     * views, while device-space is scene-space with scale
     * and offset change applied.
     *
     * @param devPoint A device-space point.
     * @return The same point mapped to scene-space.
     */
    public final Point toSceneCoords(Point devPoint) {
        return devPoint.toScreen(scale, origin.x, origin.y);
    }

    /**
     * Converts a scene-space rectangle to a device-space rectangle.
     * For virtual maps, scene-space is a single one for all the
     * views, while device-space is scene-space with scale
     * and offset change applied.
     *
     * @param r A rectangle in the scene.
     * @return The same rectangle mapped to device-space.
     */
    public final Bounds toViewportRect(Bounds r) {

        Point p1 = r.getTopLeft();
        p1 = p1.toLocal(scale, origin.x, origin.y);

        Point p2 = r.getBottomRight();
        p2 = p2.toLocal(scale, origin.x, origin.y);

        return new Bounds(
            p1.x,
            p1.y,
            p2.x - p1.x,
            p2.y - p1.y
        );
    }

    /**
     * Converts a device-space rectangle to a scene-space rectangle.
     * For virtual maps, scene-space is a single one for all the
     * views, while device-space is scene-space with scale
     * and offset change applied.
     *
     * @param r A device-space rectangle.
     * @return The same rectangle mapped to scene-space.
     */
    public final Bounds toSceneRect(Bounds r) {

        Point p1 = r.getTopLeft();
        p1 = p1.toScreen(scale, origin.x, origin.y);

        Point p2 = r.getBottomRight();
        p2 = p2.toScreen(scale, origin.x, origin.y);

        return new Bounds(
            p1.x,
            p1.y,
            p2.x - p1.x,
            p2.y - p1.y
        );
    }

    /**
     * Removes current scale factor from the point.
     */
    public final Point unscalePoint(Point point) {
        return new Point(
            (int) ((float) point.x / scale),
            (int) ((float) point.y / scale)
        );
    }

    /**
     * Removes current scale factor from the value.
     */
    public final int unscaleValue(int point) {
        // The scale must be non-zero; zoomAround clamps it to at least 0.01, but setScale does
        // not.
        return (int) (point / scale);
    }

    /**
     * Moves the scene's origin to the given point and notifies the observers.
     *
     * @param point The new origin.
     */
    public final void setOrigin(Point point) {
        int x = point.x;
        int y = point.y;
        // Setting the same origin again does nothing and notifies no observers.
        if (origin.x != x || origin.y != y) {
            this.widgetLayout.clear();
            origin.x = x;
            origin.y = y;
            updateOffset();
            widgetStates.clear();
            Iterator i;
            for (i = observers.iterator(); i.hasNext(); ) {
                ((MapChangeListener) i.next()).onMapChanged(this);
            }
            this.invalidateLayout();
        }
    }

    /**
     * Sets the scene's scale.
     *
     * @param scale The new scale factor.
     */
    public final void setScale(float scale) {
        // Unlike setOrigin, this neither clears the layout cache nor the widget states; callers
        // such as zoomToRegion clear the states themselves.
        this.scale = scale;
        Iterator i;
        for (i = observers.iterator(); i.hasNext(); ) {
            ((MapChangeListener) i.next()).onMapChanged(this);
        }
    }

    public final void zoomAround(float scale, Point p, Point newPos) {
        // The equality check runs before clamping, so a request equal to the current scale returns
        // even if it lies out of range.
        if (scale == this.scale) return;
        if (scale < 0.01f) scale = 0.01f;
        else if (scale > 2.54f) scale = 2.54f;
        this.widgetLayout.clear();

        this.scale = scale;
        // Setup the new origin here
        {
            // The origin becomes newPos minus p scaled, so p lands on newPos. Example: p (100,
            // 50), scale 2, newPos (300, 200) give origin (100, 100).
            Point op = new Point(
                (int) ((float) p.x * scale),
                (int) ((float) p.y * scale)
            );
            origin.x = newPos.x - op.x;
            origin.y = newPos.y - op.y;
            origin = new Point(origin);
            // Finally, recalculate the zoom-level
            updateZoomLevel();
            widgetStates.clear();
        }
        Iterator i;
        for (i = observers.iterator(); i.hasNext(); ) {
            ((MapChangeListener) i.next()).onMapChanged(this);
        }
        this.invalidateLayout();
        // A redraw is requested only while the scene is attached to a parent.
        if (parent != null)
            this.requestRedraw();
    }

    public final void updateZoomLevel() {
        // Example: with thresholds 0.03 and 0.8, scale 0.415 gives (0.415 - 0.03) / 0.77 = 0.5.
        if (scale <= minZoomThreshold)
            zoomLevel = 0;
        else if (scale >= maxZoomThreshold)
            zoomLevel = 1;
        else
            zoomLevel = (scale - minZoomThreshold) / (maxZoomThreshold - minZoomThreshold);
        applyZoom(zoomLevel);
    }

    public final void clearCache() {
        widgetStates.clear();
    }

    /**
     * Removes the stored state of a widget.
     *
     * @param obj The widget whose state is removed.
     */
    public final void removeWidgetState(SceneWidget obj) {
        widgetStates.remove(obj);
    }

    /**
     * Removes all the widgets from the scene.
     */
    public final void reset() {
        widgets.clear();
        widgetStates.clear();
        widgetsByKey.clear();
        this.widgetLayout.clear();
    }


    public final void paint(GlCanvas canvas) {
        paintOverlay(canvas);
        if (overlayWidget != null)
            overlayWidget.paint(canvas);
    }

    public boolean hasOverlay() {
        return false;
    }

    public void paintOverlay(GlCanvas canvas) {

        frameId = TimeUtils.timestampNow();
        elapsedMillis = (int) (System.currentTimeMillis() - startTime);

        // A pending layout runs here, before anything is painted.
        if (dirty) {
            this.layout(canvas);
        }
        // Paint the background
        if (backgroundColor != null) {
            canvas.setColor(backgroundColor);
            canvas.fillRectArea(bounds);
        }
        Bounds clip;
        // The previous clip is kept and restored at the end of painting.
        clip = canvas.setClip(this.bounds);

        if (gridEnabled) {
            final int GRID_SIZE = 150;
            // Minor grid lines are drawn only above this scale.
            boolean useFinerGrid = scale > 0.07f;

            canvas.setColor(minorGridColor);

            Point tl = toViewport(new Point(this.bounds.x, this.bounds.y));
            Point br = toViewport(new Point(
                this.bounds.getRight(),
                this.bounds.getBottom()
            ));

            int sx, sy;
            // Integer division truncates toward zero: tl.x 320 gives 300, and tl.x -200 gives
            // -150.
            sx = tl.x / GRID_SIZE * GRID_SIZE;
            sy = tl.y / GRID_SIZE * GRID_SIZE;

            // Two-pass technique for the grid: major lines first, then minor ones
            for (int x, y, pass = 0; pass < 2; pass++) {

                // Two-pass vertical lines
                boolean majorGrid = (pass == 0);
                // Every fourth line is major, so major lines fall at multiples of 600, including
                // negative ones such as -600.
                int cnt = tl.x / GRID_SIZE;
                canvas.setColor(majorGrid ? majorGridColor :
                    minorGridColor);

                for (x = sx; x < br.x; cnt++, x += GRID_SIZE) {
                    if (cnt % 4 != 0) {
                        // Minor line
                        if (!useFinerGrid || majorGrid) continue;
                        Point sc = toSceneCoords(new Point(x, sy));
                        canvas.drawPolyline(new int[] {
                            sc.x, this.bounds.y,
                            sc.x, this.bounds.getBottom()
                        });
                        continue;
                    }
                    // Major line
                    if (!majorGrid) continue;
                    Point sc = toSceneCoords(new Point(x, sy));
                    canvas.drawPolyline(new int[] {
                        sc.x, this.bounds.y,
                        sc.x, this.bounds.getBottom()
                    });

                }

                // Two-pass horizontal lines
                cnt = tl.y / GRID_SIZE;
                for (y = sy; y < br.y; cnt++, y += GRID_SIZE) {

                    if (cnt % 4 != 0) {
                        // Minor line
                        if (!useFinerGrid || majorGrid) continue;
                        // Only sc.y is used, so the x left over from the vertical loop has no
                        // effect.
                        Point sc = toSceneCoords(new Point(x, y));
                        canvas.drawPolyline(new int[] {
                            this.bounds.x, sc.y,
                            this.bounds.getRight(), sc.y
                        });
                        continue;
                    }
                    // Major line
                    if (!majorGrid) continue;
                    Point sc = toSceneCoords(new Point(x, y));
                    canvas.drawPolyline(new int[] {
                        this.bounds.x, sc.y,
                        this.bounds.getRight(), sc.y
                    });
                }
            }
        }

        // Paint the widgets
        paintWidgets(canvas);

        // Outline the bounds, if set
        if (outlineBounds != null) {
            canvas.setColor(Color2.WHITE);
            canvas.outlineRect(this.toSceneRect(outlineBounds));
        }

        // Paint the children
        Iterator i;
        for (i = children.iterator(); i.hasNext(); )
            ((Widget) i.next()).paint(canvas);


        // Restore the clip if possible
        if (clip != null) canvas.setClipExact(clip);
    }

    /**
     * Returns the widgets visible on the canvas.
     */
    public final List getVisibleWidgetsFor(GlCanvas canvas) {
        WidgetLayout layout = this.widgetLayout;
        Bounds b = this.getViewportBounds();
        return layout.getVisibleWidgets(this, canvas);
    }

    /**
     * Draws all the visible scene widgets.
     *
     * @param canvas The canvas to use for rendering.
     */
    public final void paintWidgets(GlCanvas canvas) {
        SceneWidget w;
        Iterator i;

        // The paint order is: backgrounds, then unselected bodies and foregrounds, then selected
        // bodies and foregrounds, then the root last on top.
        visibleWidgets = getVisibleWidgetsFor(canvas);
        // Backgrounds are painted only while the static LiveMapView.enabled flag is set.
        if (LiveMapView.enabled) {
            i = visibleWidgets.iterator();
            while (i.hasNext()) {
                w = (SceneWidget) i.next();
                // The root is skipped in every loop so it is painted exactly once, at the end.
                if (w == rootWidget ||
                    selection.isSelected(w.getKey())) continue;

                w.paintBackground(canvas);
            }
        }

        // Render each widget from the layer widgets
        i = visibleWidgets.iterator();

        while (i.hasNext()) {
            w = (SceneWidget) i.next();
            if (w == rootWidget ||
                selection.isSelected(w.getKey())) continue;

            w.paint(canvas, this);
        }

        i = visibleWidgets.iterator();
        while (i.hasNext()) {
            w = (SceneWidget) i.next();
            if (w == rootWidget ||
                selection.isSelected(w.getKey())) continue;

            w.paintForeground(canvas);
        }

        // Render selected widgets as well
        i = visibleWidgets.iterator();
        while (i.hasNext()) {
            w = (SceneWidget) i.next();
            if (w == rootWidget ||
                !selection.isSelected(w.getKey())) continue;

            w.paint(canvas, this);
        }

        i = visibleWidgets.iterator();
        while (i.hasNext()) {
            w = (SceneWidget) i.next();
            if (w == rootWidget ||
                !selection.isSelected(w.getKey())) continue;

            w.paintForeground(canvas);
        }

        // then the root
        if (rootWidget != null) {
            rootWidget.paint(canvas, this);
            rootWidget.paintForeground(canvas);
        }
    }

    public final List getWidgets() {
        return widgets;
    }

    public final Point getOrigin() {
        return origin;
    }

    public final void setWidgetsAlias(Integer widgetsAlias) {
        this.pendingIndex = widgetsAlias;
    }

    public final void setBackgroundColor(Color2 bgColor) {
        this.backgroundColor = bgColor;
    }

    public final Bounds getOutlineBounds() {
        return outlineBounds;
    }

    /**
     * Sets the bounds outlined over the scene.
     */
    public final void setBounds(Bounds screenBounds) {
        this.outlineBounds = screenBounds;
    }

    public final Detachable getOverlay() {
        return activeOverlay;
    }

    /**
     * Removes the overlay (a gesture handler) from the scene, if it is the active one,
     * and stops passing it the mouse events.
     */
    public final void removeOverlay(GestureHandler overlay) {
        if (activeOverlay == overlay)
            activeOverlay = null;
        // The input listener is removed even when this overlay is not the active one.
        removeInputListener(overlay);
    }

    /**
     * Forgets the widget under the cursor, at the start of a press.
     */
    public final void clearSelection() {
        // The alpha is reset only when a root widget was set.
        if (rootWidget != null) {
            rootWidget = null;
            setAlpha(0);
        }
    }

    /**
     * Ends a press or drag on the scene: the mouse captured by the press is released and the labels of every scene
     * are laid out again.
     */
    public final void endInteraction() {
        notifyChildAdded();
        // Clears the layout caches and widget states of every scene, this one last.
        refreshOthers();
        requestRedraw();
    }

    public final void setOverlay(Detachable overlay) {
        // Setting the same overlay again does not detach it; passing null detaches the current
        // one.
        if (activeOverlay != null &&
            activeOverlay != overlay)
            activeOverlay.detach();

        this.activeOverlay = overlay;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    public final void setOnTick(Runnable onTick) {
        this.onTick = onTick;
    }

    public final ZoomControl getOverlayWidget() {
        return overlayWidget;
    }

    public final void setOverlayWidget(ZoomControl widget) {
        this.overlayWidget = widget;
        // The widget must be non-null, since its parent is set right away.
        widget.setParent(this);
    }

    public final void setPadding(Point padding) {
        this.padding = padding;
    }
}
