package unnamed;

/**
 * Draws the cells of a {@link Column} of a {@link TreeList} and may take the
 * mouse events on them.
 */
public interface Renderer {

	/**
	 * Draws the cell of the row in the column at x, y (the row's top).
	 */
	public void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y);

	/**
	 * Handles a mouse event on the cell; true if it was consumed.
	 */
	public boolean handleEvent(EventBase event, TreeRow row, Column column);

	/**
	 * Whether the cell of the row takes mouse events (see {@link #handleEvent}).
	 */
	public boolean accepts(TreeRow row);
}
