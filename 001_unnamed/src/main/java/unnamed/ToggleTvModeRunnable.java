package unnamed;

/**
 * Lays the window out again on each frame of the maximize animation of the
 * current view.
 */
final class ToggleTvModeRunnable implements AnimationFrame {

	private MainWindow owner;

	ToggleTvModeRunnable(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onFrame(int elapsed, float fraction, boolean completed) {
		owner.getRootPanel().relayout();
	}
}
