package unnamed;

final class PendingOp {
	public Device operation;
	public Runnable task;
	
	private PendingOp() {}

	PendingOp(byte b) {
		this();
	}
}
