/*
 * Asks for one line of text, notifies the listener given to the constructor once the text is
 * non-blank and isValid passes, then closes. Subclasses can override isValid; returning false
 * keeps the dialog open, and this class shows no message for it.
 */
package unnamed;

public class TextInputDialog extends Dialog {

	public TextInputDialog(String title, String label, String okButtonLabel, String defaultText, EventListener2 listener) {
		super(title);
		this.title2 = label;
		this.confirmLabel = okButtonLabel;
		this.defaultText = defaultText;
		addChangeListener(listener);
	}

	private String title2;

	private String confirmLabel;

	public TextField textField;

	private String defaultText;

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		BagProps labelBag = addWrapped(new TextLabel2(title2));
		labelBag.newRow = true;
		labelBag.insetLeft = 18;
		labelBag.insetTop = 20;
		labelBag.insetBottom = 20;

		textField = new TextField(defaultText);
		textField.setMargin(300);
		addWrapped(textField).insetRight = 18;

		final ButtonPanel buttonPanel = new ButtonPanel();
		BagProps buttonPanelBag = addWrapped(buttonPanel);
		buttonPanelBag.newRow = true;
		buttonPanelBag.stretch = 1;
		buttonPanelBag.spanX = 2;

		buttonPanel.addButton(confirmLabel, new ConfirmListener(this));
		buttonPanel.addButtonWithCallback("Cancel");
		// Activating the text field triggers the first button, which is the confirm button because
		// it is added before Cancel.
		textField.addActivateListener(buttonPanel.firstButton());
		textField.requestFocus();
	}

	public final void onConfirm() {
		if (textField.isBlank()) {
			showError("Please, enter " + title2, this);
			return;
		}
		if (!isValid()) {
			return;
		}
		// Listeners are notified before close runs, so getText still reads the field.
		fireChange(new GenericEvent(this));
		close();
	}

	public boolean isValid() {
		return true;
	}

	public final String getText() {
		return textField.getText();
	}

	@Override
	public final Dialog showIn(Widget screen) {
		super.showIn(screen);
		return this;
	}
}
