package unnamed;

// An operation failed for a reason the user is shown as it is.
public final class OperationFailedException extends RuntimeException {
	public OperationFailedException(String message) {
		super(message);
	}
}
