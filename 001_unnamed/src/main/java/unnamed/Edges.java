/*
 * Holds rectangle edges; right and bottom are exclusive, so x 10 and width 5 give right 15.
 */
package unnamed;

public final class Edges {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Edges() {
    }

    public Edges(Bounds bounds) {

        this.left = bounds.x;
        this.right = bounds.x + bounds.width;
        this.top = bounds.y;
        this.bottom = bounds.y + bounds.height;
    }
}
