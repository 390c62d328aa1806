package unnamed;

public final class MessageCellRenderer
    implements Renderer
{

    protected MessageCellRenderer(FirmwareUpgradePage page)
    {
    }

    public final void drawCell(TreeRow treeRow, Column column, TreeList treeList, GlCanvas canvas, int i, int j)
    {

        final TaskItem item = (TaskItem)treeRow.node;

        Color2 color;

        switch(item.status) {
            case 3:
            case 4:
                color = Color2.fromRgb(0x990000);
                break;
            case 2:
                color = Color2.fromRgb(0x008000);
                break;
           default:
               color = treeList.getLineColorValue();
        }
        Color2 oldColor = treeList.getLineColorValue();
        treeList.setColor(color);
        treeList.drawCell(canvas, column, treeRow, i + 5, j);
        treeList.setColor(oldColor);
    }

    public final boolean handleEvent(EventBase eventbase, TreeRow treerow, Column column)
    {
        return false;
    }

    public final boolean isSelectable(TreeRow support)
    {
        return false;
    }

}
