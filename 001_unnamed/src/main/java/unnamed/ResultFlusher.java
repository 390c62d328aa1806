/*
 * Copies and clears the task's shared results under one lock, so a reply is neither lost nor sent
 * twice. It sends a PingResultBatch only when that batch is non-empty.
 */
package unnamed;

import java.util.ArrayList;

final class ResultFlusher implements Runnable {
	private PingTask owner;

	ResultFlusher(PingTask task) {
		owner = task;
	}

	@Override
	public final void run() {
		PingResultBatch batch = new PingResultBatch(owner);
		synchronized (owner.results) {
			batch.results = new ArrayList(owner.results);
			owner.results.clear();
		}
		if (batch.results.size() != 0) {
			owner.session.sendUpdate(batch);						
		}
	}
}
