package unnamed;

final class DeviceOpTask implements Runnable {
	private PendingOp pending;
	private RuntimeException[] errors;
	private OpQueue queue;
	private OpBatcher batcher;
	
	DeviceOpTask(OpBatcher batcher, PendingOp pending, RuntimeException[] errors, OpQueue queue) {
		this.batcher = batcher;
		this.pending = pending;
		this.errors = errors;
		this.queue = queue;
	}
	
	@Override
    public final void run() {
    	try {
			OpRunner runner = new OpRunner();
			batcher.server.getSession();
			runner.runAndDescribe(pending.task);
			if (runner.error != null) {
				errors[0] = runner.error;
			}
		} catch (Throwable e) {
		  String msg = "error while executing device operation";
		  Loggers2.taskLog.error(msg, e);
		  
		} finally {
			synchronized (queue) {
				queue.running.remove(pending);
			}
			BatcherRegistry h = BatcherRegistry.getFor(pending.operation);
			if (h != null) {
				h.release();
			}
		}
	}
}
