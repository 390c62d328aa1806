package unnamed;

/**
 * Shows the progress dialog of a KML import or export (on the UI thread), with a status
 * line, and marks it finished at the end.
 */
final class KmlProgress implements Runnable {
	private Widget view;
	private ProgressDialog dialog;
	private String status;
	private boolean done;

	KmlProgress(Widget view, ProgressDialog dialog, String status, boolean done) {
		this.view = view;
		this.dialog = dialog;
		this.status = status;
		this.done = done;
	}

	@Override
	public final void run() {
		if (dialog.parent == null)
			dialog.showIn(view);
		dialog.setStatus(status);
		if (done)
			dialog.finish();
	}
}
