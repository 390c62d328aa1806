package unnamed;

/**
 * Edits one int of a simulated field (its offset or its range) in a form row.
 */
public final class FieldValueEditor {

	private TextField textField;

	private TaggedField field;

	/**
	 * Adds a text field holding the value to the form.
	 */
	public final void addToForm(int value, TaggedField field, Container form) {
		this.field = field;
		textField = new TextField(String.valueOf(value));
		textField.setMargin(80);
		form.addWrapped(textField).anchor = 2;
	}

	/**
	 * An error message when the text is not a whole number, otherwise null.
	 */
	public final String validate() {
		if (textField.isInteger()) {
			return null;
		}
		return "Please, enter a whole number for " + field.getFullName();
	}

	public final int getValue() {
		return textField.getInteger();
	}
}
