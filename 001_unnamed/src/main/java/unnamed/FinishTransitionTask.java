/*
 * A Runnable posted on the last transition frame that calls the panel's endDrag to swap the
 * children and reset the drag state.
 */
package unnamed;

final class FinishTransitionTask implements Runnable {
    private TransitionCallback owner;

    FinishTransitionTask(TransitionCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.owner.endDrag();
    }
}
