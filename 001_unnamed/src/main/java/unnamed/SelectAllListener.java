/*
 * Marks each unseen alert in the owning panel's table as seen, using the active scene's name, and
 * moves that alert into the session's hook set. Alerts already seen are skipped.
 */
package unnamed;

import java.util.Iterator;

final class SelectAllListener implements EventListener2 {
	private AlertsPanel owner;
	
	SelectAllListener(AlertsPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event) {
		for (Iterator iter = owner.table.getAllItems().iterator(); iter.hasNext(); ) {
			Alert item = (Alert) iter.next();
			if (!item.isSeenByUser()) {
				item.setSeenByUser(owner.session.getActiveScene().name);
				owner.session.moveItem(item, owner.session.getHookSet());
			}
		}
	}
}
