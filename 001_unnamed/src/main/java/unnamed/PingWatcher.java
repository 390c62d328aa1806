/*
 * Runs on its own thread for one PingItem. It starts the ping process, reads the output line by
 * line and turns each line into a reply time, a loss or nothing. It records the result on the item
 * and queues it in the task's shared buffer, and successful times also go to the heartbeat queue
 * with the sensor id. The loop ends on cancel, end of output or a finished task, and the finally
 * block closes the process and marks the item finished.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PingWatcher implements Runnable {
	private PingItem item;
	private PingTask owner;
	private int index;

	PingWatcher(PingTask task, PingItem item, int index2) {
		this.owner = task;
		this.item = item;
		this.index = index2;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("PING process watcher for " + item.node.getName() + " started on " +  TimeUtils.nowString()); 

		// A timeout of -1000 is replaced by a large fixed value before the call.
		item.session.ping(owner.timeout == -1000 ? 429496729 : owner.timeout, owner.count, item.node.getIp());

		try {
			String line;
			while (!owner.canceled && (line = item.session.readLine()) != null) {
				// -1 marks a lost packet, null a line without a reply time
				Integer pingTime;
	
				// Lines containing either failure phrase count as a loss (-1). Any other line
				// needs " time" followed by "<" or "=" and a number, otherwise it is ignored.
				if (line.indexOf("Request timed out") == -1 && line.indexOf("Destination host unreachable") == -1) {
					int timeIndex = line.indexOf(" time");
					if (timeIndex != -1) {
						timeIndex += 5;
						// A "<" reading is recorded as 1.
						if (line.charAt(timeIndex) == '<') {
							pingTime = 1;
						} else {
							Float value;
							if (line.charAt(timeIndex) == '=' && (value = PingProcess.parseNumber(line, timeIndex + 1)) != null) {
								// Example: if parseNumber yields 0.025, the recorded time is 25.
								pingTime = (int) (value * 1000f);
							} else {
								pingTime = null;
							}
						}
					} else {
						pingTime = null;
					}
				} else {
					pingTime = -1;
				}
				
				// Checked after parsing, so a line read just as the task ends is discarded.
				if (owner.isFinished() || owner.canceled) {
					return;
				}
				
				if (pingTime != null) {
					PingResult batchItem;
					
					// Losses bump the counters directly and store -1000, which displays as "lost";
					// recordPing is bypassed, so min, max and average are untouched.
					if (pingTime.intValue() == -1) {
						item.numLost++;
						item.numPinged++;
						
						batchItem = new PingResult(item.deviceId, -1000);
						item.replies.add(batchItem);
						batchItem.sequence = item.replies.size();
					} else {
						batchItem = item.recordPing(pingTime.intValue());
					}
					
					// results is null outside execute, so replies arriving then are not queued.
					if (owner.results != null) {
						synchronized (owner.results) {
							owner.results.add(batchItem);
						}	
					}
					
					if (pingTime.intValue() != -1) {
						List params = new ArrayList();
						params.add(Integer.valueOf(index));
						params.add(pingTime);
						owner.session.createHandler().getHeartbeatQueue().record(item.node, TimeUtils.timestampNow(), params);					
					}
				}
			}
		} finally {
			// A canceled run kills the process; otherwise its streams are closed asynchronously.
			if (owner.canceled) {
				item.session.destroy();
			} else {
				item.session.closeStreamsAsync();
			}
			
			item.status = TaskItem.STATUS_FINISHED;
		}
		
	}
}
