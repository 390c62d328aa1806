package unnamed;

/**
 * Text field editing the value of a mass-configuration field.
 */
public final class TextFieldEditor extends TextField {

	public TextFieldEditor(AggregateProperty field) {
		super(field.getValue());
	}
}
