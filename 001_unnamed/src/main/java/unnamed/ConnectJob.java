package unnamed;

final class ConnectJob {
	public TaskItem connection;
	public Runnable callback;
	public int count;
	public String message;
	public int state = 0;

	private ConnectJob() {}

	ConnectJob(byte b) {
		this();
	}
}
