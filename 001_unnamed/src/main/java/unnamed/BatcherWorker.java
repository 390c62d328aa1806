package unnamed;

final class BatcherWorker implements Runnable {
	private Runnable task;
	private OpBatcher batcher;
	
	BatcherWorker(OpBatcher batcher, Runnable runnable) {
		this.batcher = batcher;
		task = runnable;
	}

	@Override
    public final void run() {
    	try {
    		task.run();
    	} finally {
    		synchronized (batcher.lock) {
    			batcher.runningThreads--;
    		}    		
    	}
    }
}
