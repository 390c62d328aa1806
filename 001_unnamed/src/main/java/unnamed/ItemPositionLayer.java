/*
 * Places the children of a TileMapView on the map, each using a GeoPoint as its layout data.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Positions widgets according to geo-coordinates.
 */
public final class ItemPositionLayer extends Layout {

    /**
     * Pixel positions keyed by GeoPoint; TileMapView.onLoad clears them whenever the center or
     * zoom changes.
     */
    Map positionCache = new HashMap();

    @Override
    public final void layoutChildren(GlCanvas canv, List children) {
        TileMapView map = (TileMapView) container;
        for (Iterator i = children.iterator(); i.hasNext();) {
            Widget child = (Widget) i.next();
            GeoPoint geo = (GeoPoint) child.getLayoutData();
            Point p = (Point) positionCache.get(geo);
            if (p == null) {
                p = map.geometryToPoint(geo);
                positionCache.put(geo, p);
            }
            Size pref = child.measure(null, canv);
            // The map point becomes the child's bottom center: a 20x30 child at (100,200) gets
            // bounds (90,170,20,30).
            Bounds r = new Bounds(p.x - pref.width / 2, p.y - pref.height,
                    pref.width, pref.height);
            child.setBoundsRect(r);
            child.layout(canv);
        }
    }

    @Override
    public final Size preferredSize(Size constraint, GlCanvas canv) {
        return null;
    }
}
