/*
 * Holder of a canvas, bounds, clip bounds, palette and text size; only code in its package can
 * create one.
 */
package unnamed;

public final class Transition {
	public GlCanvas painter;
	public Bounds bounds;
	public ToolRibbon palette;
	public Bounds clipBounds;
	public Size textSize;

	protected Transition() {
	}
}
