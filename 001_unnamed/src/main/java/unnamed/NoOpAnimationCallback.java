/*
 * Animation callback whose constructor and onFrame both ignore their arguments and do nothing.
 */
package unnamed;

final class NoOpAnimationCallback implements AnimationFrame {
    NoOpAnimationCallback(final LiveMapView view) {
    }

    @Override
    public final void onFrame(final int n, final float n2, final boolean b) {
    }
}
