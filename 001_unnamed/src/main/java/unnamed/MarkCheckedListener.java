/*
 * Marks every unseen alert linked to the selected syslog events as seen by the active user's name
 * and hands each changed alert to session.moveItem with the hook set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

final class MarkCheckedListener implements EventListener2
{
    private EventsPanel panel;

    MarkCheckedListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        Set events = this.panel.table.getSelectedItems();
        Iterator i = events.iterator();

        while (i.hasNext())
        {
            Object obj;
            SyslogEvent evt1;
            Alert alert;

            // Each selected item is cast to SyslogEvent, which holds because the menu entry is
            // offered only when all selected items are syslog events; index 0 or an already-seen
            // alert is skipped.
            if ((evt1 = (SyslogEvent) (obj = i.next())).index != 0 && (alert = (Alert) this.panel.session.getNode(evt1.index)) != null && !alert.isSeenByUser())
            {
                alert.setSeenByUser(this.panel.session.getActiveScene().name);
                this.panel.session.moveItem(alert, this.panel.session.getHookSet());
            }
        }
    }
}
