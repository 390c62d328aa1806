package unnamed;

// A task stopped itself; the message is its result text.
public final class TaskAbortedException extends RuntimeException {
	public TaskAbortedException(String message) {
		super(message);
	}
}
