/*
 * On each animation frame, copies the progress into the owner's resizeProgress and recomputes the
 * drag preview size. Once the owner has no dragged child, it removes itself from the animator.
 */
package unnamed;

final class DragProgressCallback implements AnimationFrame {
    DragProgressCallback(MaximizablePanel mp) {
        owner = mp;
    }

    @Override
    public final void onFrame(int frame, float p, boolean lastFrame) {
        if (owner.dragged == null) {
            Animator2.removeAnimation(this);
        } else {
            owner.resizeProgress = p;
            owner.updateDragSize();
        }
    }

    private MaximizablePanel owner;
}
