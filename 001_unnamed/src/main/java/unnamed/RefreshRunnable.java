package unnamed;

/**
 * Runs when the cursor moves over a scene of the Live view: notes the time and
 * keeps the view's animation running while it is shown.
 */
final class RefreshRunnable implements Runnable {
	private LiveMapView view;

	RefreshRunnable(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		LiveMapView.lastFrameTime = System.currentTimeMillis();
		view.setAnimating(view.isActive());
	}
}
