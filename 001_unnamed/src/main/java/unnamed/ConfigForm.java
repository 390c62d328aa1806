/*
 * Base screen for settings forms. buildForm lays out a scrolling content panel above a row holding
 * Back and Apply. Each field prepared by addField reports edits through cancel, which enables
 * Apply. Apply runs validateForm, which calls the subclass's isValid; the validators there write
 * errorMessage, and save runs only when that check passes. Back checks whether Apply is enabled to
 * decide whether to confirm discarding.
 */
package unnamed;

public abstract class ConfigForm extends ScreenBase {
	ServerSettings access;
	Button2 applyButton;
	Button2 backButton;
	/**
	 * True when the settings deny permission 2 to the current context; addField then disables each
	 * field it prepares.
	 */
	Boolean readOnly;
	Container contentPanel;
	/**
	 * Written by the validators and shown by validateForm; null means the last check passed.
	 */
	protected String errorMessage = null;

	public ConfigForm() {
		// buildForm calls the abstract applyEnabled from here, so a subclass's override runs
		// before that subclass's own field initialisers.
		buildForm(false);
	}

	protected abstract void applyEnabled(boolean state);

	protected abstract Boolean isValid();

	protected abstract void save();

	protected final void buildForm(boolean reset) {

		access = MainWindow.getContext().getSettings();
		readOnly = !access.hasPermission(2, MainWindow.getContext());

		this.addFixedSpacer(0, 0);
		// Clears earlier children, so calling buildForm again rebuilds the whole layout.
		if (this.getChildren().size() > 0) {
			this.removeAll();
		}

		contentPanel = new PaddedPanel(this);
		MenuLayout layout = new MenuLayout();
		layout.setRowSpacing(20);
		contentPanel.setLayout(layout);
		this.applyEnabled(false);

		Scroller s = new Scroller();
		s.addChildDefault(contentPanel);
		BagProps bp;
		(bp = addWrapped(s)).anchor = 0;
		bp.priority = 3;
		bp.stretch = 3;

		{
			ConfigForm form = this;
			// Apply starts disabled and Back starts as "Back" until the first field change.
			ButtonRow buttonRow = new ButtonRow(form, Color2.fromRgb(15_395_562));
			buttonRow.setLayout(new FlowLayout(2, 4, 0, false));
			form.backButton = new Button2("Back");
			form.backButton.setMargin(80);
			form.backButton.addChangeListener(new BackListener(form));
			buttonRow.addChildDefault(form.backButton);
			form.applyButton = new Button2("Apply");
			form.applyButton.setMargin(80);
			form.applyButton.setDisabled(true);
			form.applyButton.setStyle(1);
			form.applyButton.addChangeListener(new ApplyListener(form));
			buttonRow.addChildDefault(form.applyButton);


			(bp = addWrapped(buttonRow)).newRow = true;
			bp.anchor = 2;
			bp.stretch = 3;
			bp.priority = 1;
		}

	}

	/**
	 * FieldChangeListener calls this on every field edit. Apply is enabled and Back reads
	 * "Cancel", so leaving now asks for confirmation.
	 */
	protected final void cancel() {

		applyButton.setDisabled(false);
		backButton.setLabel("Cancel");
	}

	/**
	 * Checks in order: not blank, then integer, then not negative, then min, then max; the first
	 * failure wins. With min 10, an entry of 5 gives "<label> should not be less than 10". A
	 * negative entry reports "cannot be negative" even if the minimum is also negative.
	 */
	protected final boolean validateInt(TextField comp, Integer minValue, Integer maxValue) {
		errorMessage = null;
		if (!validateRequired(comp)) {
			return false;
		}
		int val;
		if (!comp.isInteger()) {
			errorMessage = "should be a valid number";
		}

		if (errorMessage == null) {
			val = comp.getInteger();
			if (val < 0) {
				errorMessage = " cannot be negative";
			} else {
				if (minValue != null && val < minValue) {
					errorMessage = " should not be less than " + minValue;
				} else {
					if (maxValue != null && val > maxValue) {
						errorMessage = " should not be greater than " + maxValue;
					}
				}
			}
		}
		errorMessage = appendMessage(comp, errorMessage, false);
		if (errorMessage == null) {
			return true;
		}
		return false;
	}

	/**
	 * On blank input the message becomes "Please, enter <label>", with the label text placed after
	 * it.
	 */
	protected final boolean validateRequired(TextField comp) {
		errorMessage = null;
		if (comp.isBlank()) {
			errorMessage = "Please, enter ";
		}

		errorMessage = appendMessage(comp, errorMessage, true);

		if (errorMessage == null) {
			return true;
		}
		return false;
	}

	// prefixes or suffixes the message with the text of the label placed before the field
	private static String appendMessage(BaseWidget comp, String message, boolean includeRequired) {
		if (message == null) {
			return null;
		}
		// The field's parent must hold a TextLabel2 directly before it; for a field at index 0,
		// List.get(-1) throws.
		int parentIndex = comp.getParent().getChildren().indexOf(comp);
		TextLabel2 item = ((TextLabel2) comp.getParent().getChildren().get(parentIndex - 1));
		if (includeRequired) {
			return message + item.getText();
		} else {
			return item.getText() + " " + message;
		}
	}

	protected void onLoaded() {
	}


	/**
	 * isValid must leave errorMessage set when it fails, because that text is what the error
	 * dialog shows.
	 */
	protected final boolean validateForm() {
		Boolean flag = this.isValid();
		if (!flag) {
			Dialog.showError(errorMessage, this);
		}
		return flag;
	}


	/**
	 * A null field is created with the value; an existing field gets the value only when
	 * allowUpdate is true. Either way, the read-only state, the margin and a change listener are
	 * applied.
	 */
	protected final TextField addField(TextField field,
									   Boolean allowUpdate,
									   String value,
									   int margin) {

		if (field == null) {
			field = new TextField();
			field.replaceText(value);
		} else {
			if (allowUpdate) {
				field.replaceText(value);
			}
		}
		field.setDisabled(this.readOnly);
		field.setMargin(margin);
		field.addChangeListener(new FieldChangeListener(this));
		return field;
	}

	/**
	 * Same order of checks as validateInt, but on a float, so 2.5 passes a range of 1 to 3.
	 */
	protected final boolean validateFloat(TextField comp, Integer minValue, Integer maxValue) {
		float val;
		errorMessage = null;
		if (!validateRequired(comp)) {
			return false;
		}
		if (!comp.isFloat()) {
			errorMessage = "should be a valid number";
		}
		if (errorMessage == null) {
			val = comp.getFloat();
			if (val < 0) {
				errorMessage = " cannot be negative";
			} else {
				if (minValue != null && val < minValue) {
					errorMessage = " should not be less than " + minValue;
				} else {
					if (maxValue != null && val > maxValue) {
						errorMessage = " should not be greater than " + maxValue;
					}
				}
			}
		}
		errorMessage = appendMessage(comp, errorMessage, false);
		if (errorMessage == null) {
			return true;
		}
		return false;
	}

	public final boolean validateIp(TextField comp, boolean allowNullValues) {
		String s = null;

		errorMessage = null;
		s = comp.getText();
		// Blank input passes, so an empty address is accepted as valid.
		if (s.trim().length() == 0) {
			return true;
		}
		if (!validateRequired(comp)) {
			return false;
		}
		// A non-null result from validateIpAddress counts as an invalid address.
		if (RadioConfigHelper.validateIpAddress(s) != null) {
			errorMessage = "should be a valid IP";
		}
		errorMessage = appendMessage(comp, errorMessage, false);

		if (errorMessage == null) {
			return true;
		}
		return false;
	}


}
