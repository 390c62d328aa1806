/*
 * Runnable that calls refreshGroups on its tracker; GroupsTracker.evaluate queues it through
 * runOnUi.
 */
package unnamed;

final class GroupRefreshTask implements Runnable {
	private GroupsTracker tracker;
	
	GroupRefreshTask(GroupsTracker tracker) {
		this.tracker=tracker;
	}
	
	@Override
	public final void run() {
		tracker.refreshGroups();
	}
}
