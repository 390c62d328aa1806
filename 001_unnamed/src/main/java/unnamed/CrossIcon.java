/*
 * Draws either an image named by text, stretched into the bounds, or an optional filled background
 * with a green outlined box crossed corner to corner; its children are then painted on top. Sizing
 * uses the fixed size when one was given, otherwise the layout manager's preferred size.
 */
package unnamed;

public final class CrossIcon extends Container {
    private Color2 backgroundColor = null;
    private Color2 crossColor = Color2.GREEN;
    private String text;
    private boolean showCross = true;
    private Size fixedSize;

    public CrossIcon() {

    }

    public CrossIcon(final Color2 backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final Size measure(final Size hint, final GlCanvas display) {
        if (fixedSize != null || layoutManager == null)
            return fixedSize;
        else
            return layoutManager.preferredSize(hint, display);
    }

    public CrossIcon(final Color2 backgroundColor, final boolean showCross) {
        this.backgroundColor = backgroundColor;
        this.showCross = showCross;
    }

    public CrossIcon(final Color2 backgroundColor, final boolean showCross,
                     final Size fixedSize) {
        this.backgroundColor = backgroundColor;
        this.showCross = showCross;
        this.fixedSize = fixedSize;
    }

    public CrossIcon(final String icon) {
        text = icon;
    }

    @Override
    public final void paint(final GlCanvas canvas) {
        if (dirty)
            layout(canvas);
        if (text != null) {
            final Bounds clip = canvas.getClip();
            // The clip is narrowed to the bounds so the image cannot spill outside, and
            // setClipExact restores the saved clip afterwards.
            canvas.setClip(bounds);
            canvas.setColor(Color2.WHITE);
            canvas.drawImageInRect(text, bounds);
            canvas.setClipExact(clip);
        } else {
            if (backgroundColor != null) {
                canvas.setColor(backgroundColor);
                canvas.fillRectArea(bounds);
            }
            if (showCross) {
                canvas.setColor(crossColor);
                canvas.outlineRect(bounds);
                // The first diagonal runs top-left to bottom-right and the second top-right to
                // bottom-left. With bounds (10, 10, 20, 20) they join (10,10)-(30,30) and
                // (30,10)-(10,30).
                canvas.drawPolyline(new int[]{bounds.x, bounds.y,
                        bounds.x + bounds.width, bounds.y + bounds.height});
                canvas.drawPolyline(new int[]{bounds.x + bounds.width,
                        bounds.y, bounds.x, bounds.y + bounds.height});
            }
        }
        // Children paint after the icon so they appear above it.
        super.paint(canvas);
    }

    @Override
    public final BorderInsets getInsets() {
        return null;
    }
}
