/*
 * MonitorListener that reports a waited-on item's outcome to its session. It sets the item's
 * status and message and submits a Command. Completion uses status 2 and a group name built from
 * the wait message; timeout uses status 3.
 */
package unnamed;

final class ReconnectCallback implements MonitorListener {
	private final DeviceTask2 session;
	private String message;
	private String timeoutLabel;

	ReconnectCallback(DeviceTask2 session, String message, String timeoutLabel) {
		this.session = session;
		
		this.message = message;
		this.timeoutLabel = timeoutLabel;
	}

	@Override
	public final void onItemCompleted(TaskItem item) {
		item.status = 2;
		item.message = this.message;

		// Uses the session id so the update reaches that session.
		Command q = new Command(item.deviceId, null, session.id, item);
		q.useDefaultName = true;
		q.groupName = session.buildWaitMessage(timeoutLabel);
		session.session.submit(q);
	}
	
	@Override
	public final void onItemTimedOut(TaskItem item) {
		item.status = 3;
		// The timeout label is put into the user-facing text.
		item.message = "Device failed to come back online after "+timeoutLabel;
		
		Command q = new Command(item.deviceId, null, session.id, item);
		q.useDefaultName = true;
		session.session.submit(q);
	}
}
