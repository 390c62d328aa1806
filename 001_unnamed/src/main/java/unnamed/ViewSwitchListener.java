/*
 * Button listener that switches its live view to tile-map mode with the "bing" provider, since the
 * second argument is false.
 */
package unnamed;

final class ViewSwitchListener implements EventListener2 {
    private LiveMapView owner;

    ViewSwitchListener(final LiveMapView owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final GenericEvent genericEvent) {
        this.owner.setMapMode(true, false);
    }
}
