/*
 * Scene that draws a tile map and places widgets by geographic position. Its TileOverlay state
 * holds the tile source, the center (renderer), the viewport rectangle (cache) and the integer
 * zoom, and pointToGeometry and geometryToPoint convert through it. layout creates the state on
 * first use and applies a pending region or key; paintOverlay clamps the center, draws tiles and
 * attribution, lays out children and paints widgets. Because isBusy returns true, GestureHandler
 * pans and zooms this view by changing the center and zoom.
 */
package unnamed;

import java.util.List;

/**
 * Static tile-based map view
 */
public final class TileMapView extends Scene {

    /**
     * Chooses which named provider refresh requests from MapProviderRegistry.
     */
    public boolean useOsm = false;
    public TileOverlay state;

    public TileMapView() {

        scale = 1.0f;
        widgetLayout = new ListWidgetLayout();
    }

    public void refresh() {
        // Keeps the current center across a refresh, falling back to LayoutEngine.defaultLocation
        // before the first one; zoom restarts at 12.
        GeoPoint geo = (state != null) ? state.renderer : LayoutEngine.defaultLocation;
        state = MapProviderRegistry.getInstance().createTileLayer(this.useOsm ? "osm" : "bing", geo, 12, this);
        getViewportBounds();
    }

    public final void getViewportBounds() {
        try {
            float factor;
            // Maps zoom linearly onto 0..1 between 12 and 19, clamping outside that range: zoom 15
            // gives 3/7, about 0.43.
            if (state.zoom <= 12)
                factor = 0.0f;
            else if (state.zoom >= 19)
                factor = 1.0f;
            else
                factor = (state.zoom - 12) / 7.0f;
            applyZoom(factor);
        } catch (Throwable th) {
            logDebug("oops scale factor failed " + th);
        }
    }

    @Override
    public final void zoomToRegion(ViewPoint bounds, int delay) {

        // The region's height is used directly as the zoom, and centerY and centerX are divided to
        // give latitude and longitude: centerY 48000000 gives latitude 48.0.
        state.zoom = bounds.height;
        GeoPoint geo = new GeoPoint(bounds.centerY / 1000000.0f, bounds.centerX / 500000.0f);
        // A positive delay animates from the current center, otherwise the center jumps; the zoom
        // change takes effect at once in both cases.
        if (delay > 0) {
            float orig_lat = state.renderer.latitude;
            float orig_lon = state.renderer.longitude;
            float dy = geo.latitude - orig_lat;
            float dx = geo.longitude - orig_lon;
            MoveToAnimation anim = new MoveToAnimation(this, orig_lat, dy, orig_lon, dx);
            Animator2.addAnimation(anim, delay, 10L);
        } else {
            setCenter(geo);
        }
        getOverlayWidget().setZoom(updateOffset());
        getViewportBounds();
    }

    @Override
    public final void centerOn(Object key, boolean broadcast) {

        SceneWidget child = (SceneWidget) widgetsByKey.get(key);
        // Unknown keys are ignored; broadcast picks an animated move (500 and 10 passed to
        // Animator2) instead of a jump.
        if (child == null)
            return;

        GeoPoint geo = child.getGeometry(this, false);
        if (broadcast) {
            GeoPoint orig = state.renderer;
            float orig_lat = orig.latitude;
            float orig_lon = orig.longitude;
            float dy = geo.latitude - orig_lat;
            float dx = geo.longitude - orig_lon;
            CenterOnItemAnimation anim = new CenterOnItemAnimation(this, orig_lat, dy, orig_lon, dx);
            Animator2.addAnimation(anim, 500L, 10L);
        } else {
            setCenter(geo);
        }
    }

    public final void setCenter(GeoPoint geo) {
        state.renderer = geo;
    }

    @Override
    public final GeoPoint pointToGeometry(Point p) {
        return state.source.pixelToPosition(p, state.renderer, state.cache, state.zoom);
    }

    @Override
    public final Point geometryToPoint(GeoPoint p) {
        return state.source.getPixelDelta(p, state.renderer, state.cache, state.zoom);
    }

    @Override
    public final boolean isBusy() {
        // Returning true routes GestureHandler's pan and wheel handling to the code paths that
        // move the tile center.
        return true;
    }

    @Override
    public final boolean hasOverlay() {
        return true;
    }

    @Override
    public final void onLoad() {

        // Dropping cached pixel positions makes ItemPositionLayer recompute them against the new
        // center or zoom.
        if (layoutManager instanceof ItemPositionLayer) {
            ItemPositionLayer pl = (ItemPositionLayer) layoutManager;
            pl.positionCache.clear();
            invalidateLayout();
        }
        widgetLayout.clear();
    }

    @Override
    public final void layout( GlCanvas canv ) {

        if (state == null)
            refresh();
        // The viewport rectangle is updated from bounds before pending requests run, since they
        // convert through it.
        state.cache = bounds;
        // Region and key requests queued before layout are applied once and then cleared.
        if (pendingRegion != null) {
            zoomToRegion(pendingRegion, pendingLevel);
            pendingRegion = null;
        }
        if (pendingKey != null) {
            centerOn(pendingKey, pendingFlag);
            pendingKey = null;
        }
        super.layout(canv);
        dirty = false;
    }

    @Override
    public final void paintOverlay(GlCanvas canv) {

        frameId = TimeUtils.timestampNow();
        elapsedMillis = (int) (System.currentTimeMillis() - startTime);
        if (dirty)
            layout(canv);
        Bounds old_clip = canv.setClip(bounds);

        // The source clamps the center for the current viewport and zoom before the tiles are
        // chosen.
        state.renderer = state.source.clampPosition(state.renderer, state.cache, state.zoom);
        canv.setColor(Color2.WHITE);
        Bounds clip2 = canv.getClip();

        canv.setClip(state.cache);
        ScreenTile[][] tiles = state.source.getScreenTiles(state.renderer, state.cache, state.zoom);
        state.source.drawTiles(tiles, canv);
        String attribution = state.source.getAttribution();
        Size size = canv.measureText(attribution);
        Bounds r = state.cache;
        canv.setColor(Color2.WHITE);
        // The attribution is offset left and up from the viewport center by its measured size.
        canv.drawString(attribution, r.getCenterX() - size.width, r.getCenterY() - size.height);
        canv.setClipExact(clip2);

        if (layoutManager != null) {
            layoutManager.layoutChildren(canv, children);

        }
        if (dirty) {
            layout(canv);
        }

        if (outlineBounds != null) {
            canv.setColor(Color2.WHITE);
            canv.outlineRect(toSceneRect(outlineBounds));
        }
        paintWidgets(canv);

        for (Widget c : (List<Widget>) children)
            c.paint(canv);
        canv.setClipExact(old_clip);
    }

    @Override
    public final float getScale() {

        // Zoom is held in state.zoom, so the scene scale stays at 1.
        return 1.0f;
    }

    public final float updateOffset() {
        if (state == null)
            refresh();

        int max = state.source.getMaxZoom();
        int min = 4;
        // Gives how far the zoom sits below the source maximum on a 0..1 scale starting from 4:
        // with maximum 19 and zoom 12, 1 - 8/15 is about 0.47.
        int lod = max - min;
        int cur = state.zoom - min;
        return 1.0f - ((float) cur / (float) lod);
    }
}
