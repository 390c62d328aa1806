package unnamed;

public final class ItemPair2 {

    public Widget leftItem;
    public Widget rightItem;
    public Bounds bounds;
    public Object data;
    public Color2 color;

    public ItemPair2(Widget leftItem, Widget rightItem) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }
    
    public ItemPair2(Widget leftItem, Widget rightItem, Object data) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.data = data;
    }
    
}
