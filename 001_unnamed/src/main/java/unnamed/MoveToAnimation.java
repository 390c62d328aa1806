/*
 * Moves the tile map's center frame by frame from the start latitude and longitude by the given
 * deltas, easing out with a = 1 - (1 - alpha)²; alpha 0.2 covers 0.36 of the distance. The final
 * frame clears the selected flag.
 */
package unnamed;

final class MoveToAnimation implements AnimationFrame {

    MoveToAnimation(TileMapView map, float orig_lat, float dy, float orig_lon, float dx) {
        this.map = map;
        startX = orig_lat;
        deltaX = dy;
        startY = orig_lon;
        deltaY = dx;
    }

    private TileMapView map;
    private float startX;
    private float deltaX;
    private float startY;
    private float deltaY;

    @Override
    public final void onFrame(int frame, float alpha, boolean last) {

        float f = 1.0f - alpha;
        float a = 1.0f - (f * f);
        float lat = startX + deltaX * a;
        float lon = startY + deltaY * a;
        map.setCenter(new GeoPoint(lat, lon));
        map.invalidateLayout();
        if (last)
            map.setSelected(false);
    }
}
