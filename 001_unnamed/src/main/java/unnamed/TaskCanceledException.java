/*
 * Unchecked exception with a fixed message saying the user canceled the task.
 */
package unnamed;

public final class TaskCanceledException extends RuntimeException {
	public TaskCanceledException() {
		super("Task has been canceled by user");
	}
}
