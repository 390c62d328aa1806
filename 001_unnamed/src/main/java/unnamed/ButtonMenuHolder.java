package unnamed;

/**
 * What the "show menu" button of a toolbar strip needs to build the menu for
 * the selected items of a table.
 */
public final class ButtonMenuHolder {

	public int mode;

	public ButtonStripStyler strip;

	public TreeList table;
}
