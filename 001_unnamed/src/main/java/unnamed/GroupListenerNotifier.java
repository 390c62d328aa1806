/*
 * Runnable that gives each listener in the tracker's groupListeners list its own new GenericEvent
 * whose source is the tracker. GroupsTracker.refreshGroups queues it through runOnUi, and nothing
 * happens when the list is null.
 */
package unnamed;

import java.util.Iterator;

final class GroupListenerNotifier implements Runnable {
	private GroupsTracker tracker;
	
	GroupListenerNotifier(GroupsTracker tracker) {
		this.tracker=tracker;
	}
	
	@Override
	public final void run() {
		GroupsTracker tracker=this.tracker;
		
		if(tracker.groupListeners!=null) {
    	 Iterator it2=tracker.groupListeners.iterator();
    	 
    	 while(it2.hasNext()) {
    	 	EventListener2 l=(EventListener2)it2.next();
    	 	l.actionPerformed(new GenericEvent(tracker));
    	 }
   	}
	}
}
