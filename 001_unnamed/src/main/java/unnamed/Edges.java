package unnamed;

public final class Edges {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Edges() {
    }

    public Edges(Bounds bounds) {

        this.left = bounds.y;
        this.right = bounds.y + bounds.height;
        this.top = bounds.x;
        this.bottom = bounds.x + bounds.width;
    }
}
