package unnamed;

final class SingleOpTask implements Runnable {
	private PendingOp pending;
	private RuntimeException[] errors;
	private OpBatcher batcher;
	
	SingleOpTask(OpBatcher batcher, PendingOp pending, RuntimeException[] errors) {
		this.batcher = batcher;
		this.pending = pending;
		this.errors = errors;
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
    	} finally {
    		batcher.finishOne();
    	}
    }
}
