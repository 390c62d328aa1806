/*
 * Shutdown step for a PingTask. It destroys each item's ping process, and a failure is logged so
 * the remaining items are still handled. It then stores the task's data through its session.
 */
package unnamed;

import java.util.Iterator;

final class PingCleanup implements Runnable {
	private PingTask owner;

	PingCleanup(PingTask task) {
		owner = task;
	}

	@Override
	public final void run() {
		for (Iterator ii = owner.items.iterator(); ii.hasNext();) {
			PingItem item = (PingItem)ii.next();
			if (item.session != null) {
				try {
					item.session.destroy();
				} catch (Throwable th) {
					th.printStackTrace();
					owner.logDebug("got ex " + th);
				}
			}
		}
		
		owner.session.storeData(owner);
	}
}
