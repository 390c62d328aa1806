/*
 * Draws the status cell of a device row in a color chosen by the row's status code. It takes no
 * part in event handling.
 */
package unnamed;

public final class MessageCellRenderer
    implements Renderer
{

    protected MessageCellRenderer(FirmwareUpgradePage page)
    {
    }

    public final void draw(TreeRow treeRow, Column column, TreeList treeList, GlCanvas canvas, int i, int j)
    {

        final TaskItem item = (TaskItem)treeRow.node;

        Color2 color;

        // Statuses 3 and 4 draw in dark red and status 2 in green. Any other status keeps the
        // list's text color.
        switch(item.status) {
            case 3:
            case 4:
                color = Color2.fromRgb(0x990000);
                break;
            case 2:
                color = Color2.fromRgb(0x008000);
                break;
           default:
               color = treeList.getTextColor();
        }
        Color2 oldColor = treeList.getTextColor();
        treeList.setColor(color);
        treeList.drawText(canvas, column, treeRow, i + 5, j);
        // The previous color is restored so that later cells are not tinted.
        treeList.setColor(oldColor);
    }

    public final boolean handleEvent(EventBase eventbase, TreeRow treerow, Column column)
    {
        return false;
    }

    public final boolean accepts(TreeRow support)
    {
        return false;
    }

}
