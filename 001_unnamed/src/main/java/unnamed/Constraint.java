package unnamed;

/**
 * Placement of a child in a {@link FillLayout}: either the parent's area
 * shrunk by {@link #insets}, or the child's own size at an {@link #anchor}
 * of the parent, moved inwards by {@link #position}.
 *
 * Anchors: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right,
 * 5 bottom edge (full width), 6 left middle, 7 center, 8 right middle,
 * 9 top middle.
 */
public final class Constraint {

	public int anchor;

	public Point position = new Point(0, 0);

	public BorderInsets insets;

	public Constraint(BorderInsets insets) {
		this.insets = insets;
	}

	public Constraint(int anchor) {
		this.anchor = anchor;
	}

	public Constraint(int anchor, int x, int y) {
		this.anchor = anchor;
		this.position = new Point(x, y);
	}

	public Constraint(int anchor, Point position) {
		this.anchor = anchor;
		this.position = position;
	}

	/**
	 * Bounds of a child of the given size in the parent area.
	 */
	public final Bounds place(Bounds area, Size size) {
		if (insets != null) {
			return area.inset(insets);
		}

		int w = size.width;
		int h = size.height;
		int x, y;
		switch (anchor) {
		case 2:
			x = area.getRight() - w - position.x;
			y = area.y + position.y;
			break;
		case 3:
			x = area.x + position.x;
			y = area.getBottom() - h - position.y;
			break;
		case 4:
			x = area.getRight() - w - position.x;
			y = area.getBottom() - h - position.y;
			break;
		case 5:
			x = area.x + position.x;
			w = area.width - 2 * position.x;
			y = area.getBottom() - h - position.y;
			break;
		case 6:
			x = area.x + position.x;
			y = area.getCenteredY(h) + position.y;
			break;
		case 7:
			x = area.getCenteredX(w) + position.x;
			y = area.getCenteredY(h) + position.y;
			break;
		case 8:
			x = area.getRight() - w - position.x;
			y = area.getCenteredY(h) + position.y;
			break;
		case 9:
			x = area.getCenteredX(w) + position.x;
			y = area.y + position.y;
			break;
		default:
			x = area.x + position.x;
			y = area.y + position.y;
			break;
		}
		return new Bounds(x, y, w, h);
	}

	@Override
	public final String toString() {
		return "Constraint [anchor=" + anchor + ", position=" + position + ", insets=" + insets + "]";
	}
}
