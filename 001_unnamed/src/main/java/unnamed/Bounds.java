/*
 * An integer rectangle with public x, y, width and height, plus helpers for edges, centers,
 * insets, unions and point tests. Right and bottom edges are exclusive, so a point at x + width is
 * outside.
 */
package unnamed;

public final class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;

    public Bounds() {
    }

    public Bounds(Bounds bounds) {
        this.x = bounds.x;
        this.y = bounds.y;
        this.width = bounds.width;
        this.height = bounds.height;
    }

    /**
     * Example: points (3, 8) and (1, 2) give x 1, y 2, width 2, height 6.
     */
    public Bounds(Point pt1, Point pt2) {
        this.x = Math.min(pt1.x, pt2.x);
        this.y = Math.min(pt1.y, pt2.y);
        this.width = Math.abs(pt1.x - pt2.x);
        this.height = Math.abs(pt1.y - pt2.y);
    }

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Smallest rectangle covering both; a (0, 0, 10, 10) and b (5, 5, 10, 10) give c1 and c2 of
     * 15, so the result is (0, 0, 15, 15).
     */
    public Bounds(Bounds a, Bounds b) {
        this.x = Math.min(a.x, b.x);
        this.y = Math.min(a.y, b.y);

        int c1 = Math.max(a.x + a.width, b.x + b.width);
        int c2 = Math.max(a.y + a.height, b.y + b.height);

        this.width = c1 - this.x;
        this.height = c2 - this.y;
    }

    public final boolean contains(Point p) {
        // Half-open test: for x 0 and width 10, p.x 9 is inside and p.x 10 is outside.
        if (
                p.x >= x &&
                        p.x < x + width &&
                        p.y >= y &&
                        p.y < y + height) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean containsPoint(int ax, int ay) {

        if (ax >= x &&
                ax < x + width &&
                ay >= y &&
                ay < y + height) {
            return true;
        } else {
            return false;
        }
    }

    public final int getRight() {
        return x + width;
    }

    public final int getBottom() {
        return y + height;
    }

    public final int getCenterX() {
        return x + (width / 2);
    }

    /**
     * Top offset that centers an item of the given height, rounded down; y 0, height 30 and item
     * 13 give 0 + 17 / 2 = 8.
     */
    public final int getCenteredY(int height) {
        return y + (this.height - height) / 2;
    }

    public final int getCenteredX(int width) {
        return x + (this.width - width) / 2;
    }

    public final Point getCenter() {
        return new Point(x + (width / 2), y + (height / 2));
    }

    public final int getCenterY() {
        return y + (height / 2);
    }

    /**
     * A new Bounds shrunk by the insets on each side; this one is left unchanged.
     */
    public final Bounds inset(BorderInsets insets) {
        return new Bounds(this.x + insets.left,
                this.y + insets.top,
                width - insets.getHorizontal(),
                height - insets.getVertical());
    }

    public String toString() {
        return "Bounds [x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + "]";
    }

	public Point getCenterPoint() {
		return new Point(x + (width / 2), y + (height / 2));
	}

	public Point getBottomLeft() {
		return new Point(x, getBottom());
	}

	public Point getBottomRight() {
		return new Point(x+width, y+height);
	}

	public Point getTopLeft() {
		return new Point(x,y);
	}
}
