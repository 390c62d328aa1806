/*
 * On each animation frame, stores the progress in transitionProgress, which paint reads through
 * drawTransition. On the last frame it posts a FinishTransitionTask through runOnUi to end the
 * drag.
 */
package unnamed;

final class TransitionCallback implements AnimationFrame {
    TransitionCallback(final MaximizablePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrame(final int frame, final float p, final boolean lastFrame) {
        owner.transitionProgress = p;
        if (lastFrame)
            owner.runOnUi(new FinishTransitionTask(this));

    }

    final MaximizablePanel owner;
}
