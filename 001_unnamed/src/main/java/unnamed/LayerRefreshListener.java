/*
 * Forwards each map change to the owning GestureHandler's onLayerChanged so its selection box is
 * refitted.
 */
package unnamed;

final class LayerRefreshListener implements MapChangeListener {

    private GestureHandler handler;

    LayerRefreshListener(GestureHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onMapChanged(Scene layer) {
        handler.onLayerChanged();
    }
}
