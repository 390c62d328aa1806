/*
 * Builds a panel laid out by MenuLayout. Every child is tagged with an ItemTag whose kind tells
 * the layout how to place it. Kind 3 marks headers and full-width items, 1 and 2 the left and
 * right halves of a pair, and 4 a group's side link. addPair and addSplitCell add both halves back
 * to back, which keeps each pair adjacent as the layout requires. The theme insets, when set,
 * shrink the area the layout uses.
 */
package unnamed;

public class MenuPanel extends Container {

    private BorderInsets theme;
    public static final Color2 textColor;

    public MenuPanel() {
        setLayout(new MenuLayout());
    }
    
    public final void addLabel2(String label)
    {
        LabeledField field = new LabeledField(label);
        ItemTag tag = new ItemTag(3);
        addChild(field, tag);
    }
    
    public final void addItem(LabeledField item, Object key)
    {
        ItemTag tag = new ItemTag(3);
        tag.key = key;
        addChild(item, tag);
    }
    
    /**
     * The generated text label and the given item share the same key.
     */
    public final void addPair(String label, Widget item, Object key)
    {
        Widget leftItem = new TextLabel2(label).setColor(textColor);
        ItemTag tag = new ItemTag(1);
        tag.key = key;
        addChild(leftItem, tag);

        tag = new ItemTag(2);
        tag.key = key;
        addChild(item, tag);
    }
    
    public final OffsetImage addLink(String text)
    {
        OffsetImage link = new OffsetImage(text);
        ItemTag tag = new ItemTag(4);
        addChild(link, tag);
        return link;
    }
    
    /**
     * Adds a divider made of two 1-pixel-high light lines sized to the given widths; returns the
     * right half.
     */
    public final Widget addSplitCell(int leftWidth, int rightWidth)
    {
        Color2 lineColor = Color2.fromRgb(0xf7f7f7);
        CrossIcon leftPart = new CrossIcon(lineColor, false, new Size(leftWidth, 1));
        CrossIcon rightPart = new CrossIcon(lineColor, false, new Size(rightWidth, 1));
        ItemTag tag = new ItemTag(1); 
        addChild(leftPart, tag);
        tag = new ItemTag(2);
        addChild(rightPart, tag);
        return rightPart;
    }

    @Override
    public final BorderInsets getInsets()
    {
        return theme;
    }
    
    public final void setTheme(BorderInsets theme)
    {
        this.theme = theme;
    }

    static 
    {
        textColor = new Color2(0.4F, 0.4F, 0.4F);
    }
}
