/*
 * Animated trail of fading halo images along one direction of a LinkSignalNode's link. The owner
 * creates two trails and paints both from paintBackground. On each paint a trail compares itself
 * with the owner's secondaryTrail to pick its direction, reads the owner's endpoints and
 * spacingFactor, and moves a head position forward by the scene's elapsed milliseconds. The widget
 * reports no bounds, hits or key, so it is drawn only through its owner.
 */
package unnamed;

final class HaloTrail extends SceneWidget {
    /**
     * Pixel size of the first and largest halo; LinkSignalNode.updateFromStats rescales it from
     * the throughput readings.
     */
    float haloSpacing = LinkSignalNode.haloSize;
    private int haloCount = LinkSignalNode.haloCount;
    private Vector2 reverseDirection = null;
    private float trailLength;
    /**
     * Set only by paint, so it is null until the first paint.
     */
    private Vector2 currentPos;

    private LinkSignalNode owner;

    public HaloTrail(LinkSignalNode owner) {
        super();
        this.owner = owner;
        this.scene = owner.scene;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final Bounds computeBounds(GlCanvas canvas) {
        return null;
    }

    @Override
    public final void update() {
    }

    @Override
    public final boolean containsPoint(Point p) {
        return false;
    }

    @Override
    public final Object getKey() {
        return null;
    }

    @Override
    public final boolean isOverlay() {
        return false;
    }

    @Override
    public final Bounds getBounds(Scene view) {
        return null;
    }

    @Override
    public final Point getSize(Scene view, boolean projected) {
        return projected ? null : new Point((int) this.currentPos.x, (int) this.currentPos.y);
    }

    @Override
    public final GeoPoint getGeometry(Scene view, boolean projected) {
        return null;
    }

    @Override
    public final void paint(GlCanvas canvas, Scene view) {
        boolean isSecondary = this == this.owner.secondaryTrail;
        Point[] endpoints = this.owner.endpoints(this.owner.scene);
        Point p1 = endpoints[0];
        Point p2 = endpoints[1];
        Point from = isSecondary ? p2 : p1;
        Point to = isSecondary ? p1 : p2;

        Vector2 direction = new Vector2(to.x - from.x, to.y - from.y);
        float dist = direction.length();

        // One pass takes dist / spacingFactor ms. With 100 px and 0.1 that is 1000 ms, and
        // elapsedMillis 2350 then gives progress 0.35, a head 35 px from the start. A step below
        // 1e-5 is replaced by 1.
        float timeStep = dist / this.owner.spacingFactor;
        if (timeStep < 1.0E-5F)
            timeStep = 1.0F;

        float elapsed = this.owner.scene.elapsedMillis % (int) timeStep;
        float progress = elapsed / timeStep;

        this.currentPos = new Vector2(from).add(direction.scale(progress));
        this.trailLength = this.currentPos.subtract(new Vector2(from)).length();

        Vector2 dirNorm = direction.normalized();
        this.reverseDirection = new Vector2(-dirNorm.x, -dirNorm.y);

        canvas.setColor(LinkSignalNode.whiteHalo);
        float spread = 0.0F;
        for (int i = 0; i != this.haloCount; i++) {
            // Halos sit 5 px apart behind the head and are skipped once they would pass the start
            // point. With the head 35 px out, spreads 0 to 30 give seven halos, each one eighth of
            // haloSpacing smaller than the one before.
            if (spread < this.trailLength) {
                float fade = (float) (this.haloCount - i) / this.haloCount;
                float size = this.haloSpacing * fade;
                Vector2 drawCenter = this.currentPos.add(this.reverseDirection.scale(spread));
                canvas.setColor(1.0F, 1.0F, 1.0F, 0.5F);
                Point pos = new Point(drawCenter);
                int s = (int) size;
                canvas.drawImageRect("artwork/halo.png", pos.x - s / 2, pos.y - s / 2, s, s);
            }
            spread += 5.0F;
        }
    }
}
