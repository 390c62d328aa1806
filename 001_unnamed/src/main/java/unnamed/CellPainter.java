/*
 * Renders a cell in the events table: it draws the indent, then the icon, then the text, and each
 * step starts at the x the previous one returned. For a SyslogEvent linked to an Alert the user
 * has not yet seen, the column's highlighted flag is switched on only around the text draw.
 */
package unnamed;

final class CellPainter implements Renderer
{
    private EventsPanel panel;

    private CellPainter(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void draw(TreeRow row, Column cs, TreeList tm, GlCanvas g, int x, int y)
    {
        x = tm.drawIcon(g, cs, row, tm.drawIndent(g, cs, row, x, y), y);

        if (row.node instanceof SyslogEvent)
        {
            SyslogEvent evt;
            Alert alert = null;
            Node2 node;

            // An index of 0 means no linked node, and only a node that is an Alert counts.
            if ((evt = (SyslogEvent) row.node).index != 0 && (node = this.panel.session.getNode(evt.index)) != null && node instanceof Alert)
            {
                alert = (Alert) node;
            }

            // Unchecked alerts are drawn highlighted
            if (alert != null && !alert.isSeenByUser())
            {
                cs.highlighted = true;
            }

            tm.drawText(g, cs, row, x, y);

            // The flag lives on the Column object, so it is cleared right after the text is drawn
            // and does not carry over to the next draw with that column.
            if (alert != null && !alert.isSeenByUser())
            {
                cs.highlighted = false;
            }
        }
        else
        {
            tm.drawText(g, cs, row, x, y);
        }
    }

    @Override
    public final boolean handleEvent(EventBase ev, TreeRow row, Column cs)
    {
        return false;
    }

    @Override
    public final boolean accepts(TreeRow row)
    {
        return false;
    }

    CellPainter(EventsPanel panel, byte marker)
    {
        this(panel);
    }
}
