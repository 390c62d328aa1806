package unnamed;

/**
 * Redraws the canvas at each tick while an animated image (gif, sprite) is on screen.
 */
final class CanvasAnimationFrame implements AnimationFrame {
    private CanvasController owner;

    CanvasAnimationFrame(CanvasController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrame(int elapsed, float fraction, boolean completed) {
        this.owner.requestRedraw();
    }
}
