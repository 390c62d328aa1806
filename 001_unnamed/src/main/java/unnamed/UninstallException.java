package unnamed;

// A database file is corrupt (thrown by ChunkDatabase; the owner rebuilds the index).
public final class UninstallException extends RuntimeException {
	public final ChunkDatabase database;

	public UninstallException(String message, ChunkDatabase database) {
		super(message);
		this.database = database;
	}
}
