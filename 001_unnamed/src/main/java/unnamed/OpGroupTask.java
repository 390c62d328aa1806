package unnamed;

final class OpGroupTask implements Runnable {
	private OpQueue queue;
	private RuntimeException[] errors;
	private OpBatcher batcher;
	
	OpGroupTask(OpBatcher batcher, OpQueue queue, RuntimeException[] errors) {
		this.batcher = batcher;
		this.queue = queue;
		this.errors = errors;
	}
	
	@Override
    public final void run() {
		try {
			RuntimeException err = batcher.drainQueue(queue);
			if (err != null) {
				errors[0] = err;
			}
		} finally {
			batcher.finishOne();
		}
	}
}
