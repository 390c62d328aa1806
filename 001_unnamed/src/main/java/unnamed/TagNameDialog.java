package unnamed;

/**
 * Asks for the name of a new configuration tag.
 */
final class TagNameDialog extends TextInputDialog {

	private MainWindow owner;

	TagNameDialog(MainWindow owner, String title, String label, String okButtonLabel, String defaultText, EventListener2 listener) {
		super(title, label, okButtonLabel, defaultText, listener);
		this.owner = owner;
	}
}
