/*
 * Abstract base for a grid view. Subclasses supply the item count, labels and drawing. This class
 * holds the shared selection, scroll position, item count, enabled flag, bounds, color and spacing
 * that those methods read.
 */
package unnamed;

public abstract class GridWidget {
	public abstract int getCount();

	public abstract void rebuild();

	public abstract void drawCell(GlCanvas canvas, Bounds bounds, Bounds icon, Color2 sep, Color2 bg);

	public abstract void drawRow(int grid, Bounds bounds, int firstRow, int lastRow);

	public abstract void drawBackground(GlCanvas canvas, Bounds bounds);

	public abstract String getLabel(int selection);

	protected int selectedIndex;
	protected int scrollOffset;
	protected int itemCount;
	protected boolean enabled = true;
	protected Bounds bounds;
	protected Color2 color = new Color2(0.7f, 0.7f, 0.7f);
	protected int padding = 2;
	protected int gap = 3;

	public final void setColor(Color2 color) {
		this.color = color;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final void setSelectedIndex(int grid) {
		// The boxed value is unboxed straight back into the int field, so this is a plain
		// assignment.
		selectedIndex = Integer.valueOf(grid);
	}

	/**
	 * True only when both the selected index and the scroll offset equal the given pair.
	 */
	public final boolean matches(int grid, int firstRow) {
		if (selectedIndex == grid && scrollOffset == firstRow) {
			return true;
		} else
			return false;
	}

	public final void setScrollOffset(int offset) {
		scrollOffset = offset;
	}

	public final Bounds getBounds() {
		return bounds;
	}

	public final void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public final int getItemCount() {
		return itemCount;
	}

	public final void setItemCount(int count) {
		itemCount = count;
	}
}
