package unnamed;

// Where a new node goes: under parent, at index.
public final class InsertPosition {
    public final Node2 parent;
    public final int index;

    public InsertPosition(Node2 parent, int index) {
        this.parent = parent;
        this.index = index;
    }
}
