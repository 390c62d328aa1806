/*
 * Coloured row with fixed insets that holds a ConfigForm's Back and Apply buttons.
 */
package unnamed;

final class ButtonRow
	extends StyledPanel {


	ButtonRow(ConfigForm form, Color2 color) {
		super(color);
	}

	@Override
	public final BorderInsets getInsets() {
		return new BorderInsets(6, 4, 4, 6);
	}

}
