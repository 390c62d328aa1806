/*
 * Pairs the left and right widgets of one menu row with optional user data and a color. MenuLayout
 * fills in the bounds when it has been given a list of entries.
 */
package unnamed;

public final class MenuEntry {

    public Widget leftItem;
    public Widget rightItem;
    public Bounds bounds;
    public Object data;
    public Color2 color;

    public MenuEntry(Widget leftItem, Widget rightItem) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }
    
    public MenuEntry(Widget leftItem, Widget rightItem, Object data) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.data = data;
    }
    
}
