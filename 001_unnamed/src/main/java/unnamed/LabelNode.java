/*
 * Base for scene widgets that show a model item as an image with a name label below it. Subclasses
 * supply the name, optional glyph widths, the image key returned by getText, a line height and the
 * item; the key, selection and geometry all come from that item. paint recomputes the node box
 * from the Scene, stores it in the inherited bounds field, and draws the halo and the image.
 * drawLabel and drawSelectionHalo read that field, so paint normally runs before the foreground
 * pass. getScale gives LinkSignalNode the distance that keeps link ends away from the node centre.
 */
package unnamed;

public abstract class LabelNode extends SceneWidget {
    /**
     * Tint applied to the selection halo image.
     */
    protected static final Color2 translucentWhite = new Color2(1.0f, 1.0f, 1.0f, 0.3f);

    public abstract String getName();

    public abstract int[] getGlyphWidths();

    public abstract String getText();

    public abstract int getLineHeight();

    /** The model item the node stands for on the map. */
    public abstract GroupItem getItem();

    public boolean isSelected() {
        return Utils.isSelected(getItem());
    }

    public Object getUserObject() {
        return getItem();
    }

    @Override
    public Object getKey() {
        return getUserObject();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public final Bounds getBounds(Scene view) {
        return computeBounds(view);
    }

    @Override
    public final boolean containsPoint(Point p) {
        // Hit testing uses the node's own scene rather than a view argument, and recomputes the
        // box on every call.
        return computeBounds(scene).contains(p);
    }

    /**
     * The centre of the node on screen: its map location on a map, its
     * diagram position otherwise. There is no second corner (null).
     */
    @Override
    public final Point getSize(Scene view, boolean corner) {
        if (corner)
            return null;
        GroupItem item = getItem();
        if (view.isBusy())
            return view.geometryToPoint(item.getTopLeft());
        return view.toSceneCoords(item.getPosition());
    }

    @Override
    public final GeoPoint getGeometry(Scene view, boolean scaled) {
        return getItem().getTopLeft();
    }

    /**
     * Font id passed to setFont before both measuring and drawing the label, so the measured
     * widths match the drawn text.
     */
    private int textStyle = 2;
    /**
     * Zoom-dependent image factor, written by computeBounds(Scene).
     */
    protected float scale;

    @Override
    public void paint(GlCanvas canvas, Scene view) {
        bounds = computeBounds(view);
        drawSelectionHalo(canvas);
        canvas.setColor(Color2.WHITE);
        // The hovered node draws its image 2 px larger on each side, so a 40 by 40 box becomes 44
        // by 44 at x-2, y-2.
        if (scene.rootWidget == this) {
            Bounds box = new Bounds(bounds);
            box.x -= 2;
            box.y -= 2;
            box.width += 4;
            box.height += 4;
            canvas.drawImageInRect(getText(), box);
        } else {
            canvas.drawImageInRect(getText(), bounds);
        }
    }

    @Override
    public void paintForeground(GlCanvas canvas) {
        if (shouldShowLabel())
            drawLabel(canvas);
    }

    public final boolean shouldShowLabel() {
        // A label shows when the link is visible and the node is included, when the subclass
        // reports itself visible, or while the node is hovered.
        return (link != null && link.visible && included) || isVisible() || this == scene.rootWidget;
    }

    @Override
    public final Bounds computeBounds(GlCanvas canvas) {
        this.bounds = computeBounds(scene);

        Bounds box = this.bounds;
        String name = getName();
        int[] styles = getGlyphWidths();
        canvas.setFont(textStyle);
        // When glyph widths are present the styled measure is used; drawLabel makes the same
        // choice, so the box fits the drawn text.
        int textWidth = styles != null ? canvas.measureStyledWidth(name, styles) : canvas.measureWidth(name);
        // The label box starts 2 px below the node, is 20 px tall and is 18 px wider than the
        // text, beginning 10 px left of the centred text.
        return new Bounds(box.getCenterX() - textWidth / 2 - 10,
                          box.getBottom() + 2, textWidth + 18, 20);
    }


    protected final void drawLabel(GlCanvas canvas) {
        Bounds box = this.bounds;
        String name = getName();
        int[] styles = getGlyphWidths();
        canvas.setFont(textStyle);
        int textWidth = styles != null ? canvas.measureStyledWidth(name, styles) : canvas.measureWidth(name);
        int hovered = this == scene.rootWidget ? 1 : 0;
        canvas.setColor(Color2.WHITE);
        // Frame image depends on hover and selection state.
        String frameImage = "artwork/ubntnew_label_outline_9.png";
        Object key = getKey();
        // Hover outranks selection when the frame image is picked.
        if (hovered != 0)
            frameImage = "artwork/ubntnew_label_outline_over_9.png";
        else if (Utils.isSelected(key))
            frameImage = "artwork/ubntnew_label_outline_selected_9.png";
        canvas.drawFrame(frameImage, new Bounds(box.getCenterX() - textWidth / 2 - 15,
                                    box.getBottom(), textWidth + 30, 22));
        canvas.setColor(hovered != 0 ? highlightColor : baseColor);
        int x = box.getCenterX() - textWidth / 2;
        int y = box.getBottom() + 1;
        if (styles != null)
            canvas.drawStyled(name, x, y, styles);
        else
            canvas.drawString(name, x, y);
    }

    public void drawSelectionHalo(GlCanvas canvas) {
        Object key = getKey();
        if (Utils.isSelected(key)) {
            canvas.setColor(translucentWhite);
            // The halo is a square on the longer side of the box, moved left and up by the
            // paddings, then grown by 5 px on each side. A 40 by 30 box gives a 50 by 50 image.
            int max = Math.max(bounds.width, bounds.height);
            int padX = interpolate(15, 5);
            int padY = interpolate(10, 3);
            // In layout mode both paddings are dropped, so the square starts at the box corner.
            if (Widget.sLayoutEnabled)
                padY = 0;
            if (Widget.sLayoutEnabled)
                padX = 0;

            Bounds haloBox = new Bounds(this.bounds.x - padX, this.bounds.y - padY, max, max);
            int margin = 5;
            canvas.drawImageInRect("artwork/selected_bg.png", new Bounds(haloBox.x - margin, haloBox.y - margin, haloBox.width + (margin << 1), haloBox.height + (margin << 1)));
        }
    }

    protected Size getTextSize() {
        return GlCanvas.getImageSize(getText());
    }

    @Override
    protected Bounds computeBounds(Scene view) {
        Size size = getTextSize();
        Point center = getSize(view, false);
        Bounds result = new Bounds();
        int w = size.width;
        int h = size.height;
        // Images scale linearly with zoom, starting at 0.33 for zoomLevel 0, and stay centred on
        // the item position.
        scale = 0.33f + 0.66f * view.zoomLevel;
        result.width = (int) (w * scale);
        result.height = (int) (h * scale);
        result.x = center.x - result.width / 2;
        result.y = center.y - result.height / 2;

        return result;
    }

    @Override
    public final float getScale() {
        int lineHeight = getLineHeight();
        // LinkSignalNode.endpoints uses this value to pull a link's end away from the node centre.
        int third = lineHeight / 3;
        return interpolate(lineHeight, third);
    }

    @Override
    public final void update() {
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }
}
