package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OpBatcher {
	private List operations;
	private volatile int activeCount;
	volatile int runningThreads;
	final Object lock;
	DeviceTask2 server; 
	private int maxParallelConns;
	
	public OpBatcher(DeviceTask2 task) {
		operations = new ArrayList();
		lock = new Object();
		maxParallelConns = 1;
		server = task;
		maxParallelConns = task.getSession().getSettings().maxSshConnections;
		logDebug(new StringBuilder("created op-batcher for task ").append(server).append(", max")
				.append("ParallelConns ").append(maxParallelConns).toString());
	}

	private void incrementActive() {
		synchronized(lock) {
			++activeCount;
		}
	}

	public final void finishOne() {
		synchronized(lock) {
			--activeCount;
		}
	}

	// always waits 200 ms, whatever is passed
	private static void sleepBriefly(long millis) {
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			Thread.interrupted();
		}
	}

	private boolean hasActive() {
		synchronized(lock) {
			return activeCount > 0;
		}
	}

	private void startWorker(Runnable runnable) {
		while(true) {
			synchronized(lock) {
				if(runningThreads < maxParallelConns) {
					++runningThreads;
					new Thread(new BatcherWorker(this, runnable)).start();
					return;
				}
			}

			sleepBriefly(200L);
		}
	}

	public final RuntimeException drainQueue(OpQueue queue) {
		int i = server.getSession().getSettings().maxTunnels;
		RuntimeException[] errHolder = new RuntimeException[1];

		while(true) {
			PendingOp pendingOp = null;
			synchronized(queue) {
				if(queue.pending.size() == 0 && queue.running.size() == 0) {
					return errHolder[0];
				}

				if(queue.running.size() < i && queue.pending.size() != 0) {
					int idx = queue.pending.size() - 1;
					pendingOp = (PendingOp) queue.pending.get(idx);
					queue.pending.remove(idx);
					queue.running.add(pendingOp);
				}
			}

			if(pendingOp != null) {
				startWorker(new DeviceOpTask(this, pendingOp, errHolder, queue));
				continue;
			}

			sleepBriefly(200L);
		}
	}

	public final void addOperation(Device device, Runnable task) {
		PendingOp op = new PendingOp((byte) 0);
		op.task = task;
		op.operation = device;
		operations.add(op);
	}

	public final RuntimeException executeAll() {
		RuntimeException[] errors = new RuntimeException[1];
		List batches = new ArrayList();
		activeCount = 0;
		runningThreads = 0;
		Map queues = new HashMap<>();

		for (PendingOp op : (List<PendingOp>) operations) {
			PendingOp pending = op;
			Device opDevice = op.operation;
			if (!opDevice.isHidden2() && !opDevice.hasMembership()) {
				Device parent = opDevice.findFlaggedParent();
				if (parent != null) {
					OpQueue queue = (OpQueue) queues.get(parent);
					if (queue == null) {
						OpQueue newQueue = new OpQueue((byte) 0);
						queues.put(parent, newQueue);
						incrementActive();
						batches.add(new OpGroupTask(this, newQueue, errors));
						queue = newQueue;
					}
					queue.pending.add(pending);
					continue;
				}
			}

			incrementActive();
			batches.add(new SingleOpTask(this, pending, errors));
		}

		int threadNo = 0;
		for (Runnable batch : (List<Runnable>) batches) {
			logDebug(new StringBuilder("creating thread ").append(++threadNo).toString());
			if (batch instanceof OpGroupTask)
				new Thread(batch).start(); // a group only hands its devices on to workers: it holds no connection
			else
				startWorker(batch);
		}

		do {
			try {
				Thread.sleep(200L);
			} catch (Throwable e) {
				Thread.interrupted();
			}
		} while (hasActive());

		logDebug(new StringBuilder("parallel execution of ").append(batches.size()).append(" batches finished ").append("(num. of ops: ").append(operations.size()).append(")").toString());
		return errors[0];
	}

	public final int size() {
		return operations.size();
	}
	
	private static void logDebug(String message) {
		Loggers2.taskLog.debug(message);
	}
}
