/*
 * When run, calls session.sendToDevice with the item's node, its children2 and the tag
 * 'reconnect-task', passing false as the last argument.
 */
package unnamed;

final class ReconnectRunnable
	implements Runnable {
	private ReconnectTask    task;
	private TaskItem     device;

	ReconnectRunnable(ReconnectTask reconnecttask, TaskItem taskitem) {
		task = reconnecttask;
		device = taskitem;
	}

	@Override
	public final void run() {
		task.session.sendToDevice(device.node, device.node.children2, "reconnect-task", false);
	}
}
