/*
 * Holds four edge sizes and sums them per axis. For example, insets (3, 2, 0, 2) give a horizontal
 * total of 4 and a vertical total of 3.
 */
package unnamed;

public final class BorderInsets {
	public int top, left, bottom, right;

	public BorderInsets() {

	}

	public BorderInsets(final int all) {
		top = bottom = left = right = all;
	}

	/**
	 * Copies the four int fields, so later changes to either object leave the other unchanged.
	 */
	public BorderInsets(final BorderInsets insets) {
		top = insets.top;
		bottom = insets.bottom;
		left = insets.left;
		right = insets.right;
	}

	public BorderInsets(final int top, final int left, final int bottom,
			final int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public final int getHorizontal() {
		return left + right;
	}

	public final int getVertical() {
		return top + bottom;
	}

	@Override
	public final String toString() {
		return "[top=" + top + ", left=" + left + ", bottom=" + bottom
				+ ", right=" + right + "]";
	}
}
