package unnamed;

/**
 * An abstract scene widget representing a single element on a map.
 */
public abstract class SceneWidget {

    // Screen-space bounds of the widget, computed during layout
    public int minX;
    /**
     * Edges are inclusive in the overlap test; they are written only when layout runs with a
     * canvas.
     */
    public int minY;
    public int maxX;
    public int maxY;

    /** Back-link to the scene the widget is attached to. */
    public Scene scene;

    /** Reference to a selection model. */
    public SelectionModel style;

    /**
     * If widget is enabled, it will be included in the
     * layout. If not, will be ignored.
     */
    public boolean enabled;

    /** Set to true when the widget survives the overlap check of the layout. */
    public boolean included = false;

    /**
     * Priority used to resolve overlapping widgets during layout;
     * of two overlapping widgets, the one with the lower value is kept.
     */
    public long priority;

    /** Screen bounds of the widget, computed when it is painted. */
    public Bounds bounds;

    /** The view settings the widget is drawn with (labels shown, link labels, map or diagram). */
    protected SettingsRecord link;

    /**
     * Color of the label text, and of the label text under the cursor.
     */
    public static final Color2 baseColor = Color2.fromRgb(0x333333);
    public static final Color2 highlightColor = Color2.fromRgb(0x0a7ac2);
    /**
     * Returns the key associated with the widget.
     * @return The widget's key.
     */
    public abstract Object getKey();

    /**
     * Overlay widgets are hit-tested by their bounds before all others in findWidgetAt.
     */
    public abstract boolean isOverlay();

    /**
     * Returns the widget's bounds in the scene.
     *
     * @param scene The scene the widget is attached to.
     * @return The associated bounds.
     */
    public abstract Bounds getBounds(Scene scene);

    /**
     * Checks whether the widget contains a point.
     *
     * @param p The point to check.
     */
    public abstract boolean containsPoint(Point p);

    /**
     * Returns widget's bounds in screen space.
     *
     * @param canvas The canvas used for the computation.
     * @return The bounds in screen space.
     */
    public abstract Bounds computeBounds(GlCanvas canvas);

    /**
     * Returns the widget's bounds on screen, as painted.
     *
     * @param view The scene the widget is attached to.
     */
    protected Bounds computeBounds(Scene view) {
        // Defaults to the scene-space bounds. A literal null argument would be ambiguous between
        // the two overloads.
        return getBounds(view);
    }

    /**
     * Returns the radius of the widget around its centre, where the
     * connectors to it end.
     */
    public float getScale() {
        // A radius of 0 makes connectors end at the widget's centre.
        return 0.0f;
    }

    /**
     * Sets the view settings the widget is drawn with.
     */
    public final void setLink(SettingsRecord link) {
        this.link = link;
    }

    /**
     * Returns geometry of the widget.
     *
     * @param scene The scene containing the widget.
     * @param scaled Selects which variant of the geometry is returned.
     * @return Current geometry associated with the widget.
     */
    public abstract GeoPoint getGeometry(Scene scene, boolean scaled);

    /**
     * Returns one of two opposite corners of the widget on screen.
     *
     * @param scene The scene the widget is attached to.
     * @param scale Selects which of the two corners is returned.
     * @return The corner point.
     */
    public abstract Point getSize(Scene scene, boolean scale);

    /**
     * Paints the widget. Method will be invoked
     * whenever the widget needs redrawing.
     *
     * @param canvas A GL canvas to use for rendering.
     * @param scene The scene the widget is painted in.
     */
    public abstract void paint(GlCanvas canvas, Scene scene);

    /**
     * Called when the zoom level of the scene changes.
     */
    public abstract void update();

    /**
     * Called only while LiveMapView.enabled is set, before any widget body is painted.
     */
    public void paintBackground(GlCanvas canvas) {
        // Default implementation does nothing
    }
    /**
     * Called after all unselected bodies are painted, so foregrounds cover them.
     */
    public void paintForeground(GlCanvas canvas) {
    }

    public boolean isTransparent() {
        return false;
    }

    /**
     * Interpolates between two values by the scene's zoom level.
     *
     * @param value Value at full zoom level.
     * @param min Value at zero zoom level.
     */
    public final int interpolate(int value, int min) {
        // Example: value 20, min 10 and zoomLevel 0.5 give 15; the cast truncates toward zero. The
        // scene must be set first.
        return min + (int) ((value - min) * scene.zoomLevel);
    }

    public abstract boolean isVisible();

    /**
     * Sets the scene widget is attached to.
     *
     * @param scene The scene for the widget to use.
     */
    public final void setScene(Scene scene) {
        // addWidget sets this; the back-link holds one scene at a time.
        this.scene = scene;
    }

    /**
     * Assigns a selection model for the widget.
     * @param style Selection model to use for this widget.
     */
    public final void setStyle(SelectionModel style) {
        this.style = style;
    }
}
