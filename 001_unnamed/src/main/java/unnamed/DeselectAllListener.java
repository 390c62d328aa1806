/*
 * Clears the seen mark on each alert in the owning panel's table that has one, and moves that
 * alert into the session's port set. Alerts not marked seen are left alone.
 */
package unnamed;

import java.util.Iterator;

final class DeselectAllListener implements EventListener2 {
	private AlertsPanel owner;
	
	DeselectAllListener(AlertsPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event) {
		for (Iterator iter = owner.table.getAllItems().iterator(); iter.hasNext(); ) {
			Alert item = (Alert) iter.next();
			if (item.isSeenByUser()) {
				item.setSeenByUser(null);
				owner.session.moveItem(item, owner.session.getPortSet());
			}
		}
	}
}
