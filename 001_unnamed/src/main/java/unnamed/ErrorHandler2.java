package unnamed;

/**
 * Shows an error of the user interface (already logged by the canvas) in a
 * message box of the main window.
 */
final class ErrorHandler2 implements ErrorHandler {

	private MainWindow owner;

	ErrorHandler2(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void handleError(Throwable throwable) {
		Dialog.showError("Unexpected error: " + throwable, owner.getRootPanel());
	}
}
