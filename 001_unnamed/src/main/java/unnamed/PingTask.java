/*
 * Pings a list of devices in parallel and reports the replies in batches. prepare builds one
 * PingItem per device. execute resets each item, starts one PingWatcher thread per item, and then
 * hands runLoop a ResultFlusher, which drains the shared results buffer into PingResultBatch
 * updates, and a PingCleanup. applyState feeds each batch back into the matching items through
 * recordPing. For saving, onBeforeSave flattens all replies into one list, and onAfterLoad
 * redistributes and renumbers them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PingTask extends DeviceTask2 {

	/**
	 * A value of -1000 is swapped for a large fixed timeout when PingWatcher starts the process.
	 */
	public int timeout = 60;
	private int delay;
	private int interval;
	private int size;
	private int ttl;
	
	/**
	 * Number of pings per device, passed to PingProcess.ping.
	 */
	int count = 2;

	List items;
	
	/**
	 * Buffer shared by the watcher threads and ResultFlusher, which both lock on the list itself.
	 * It is non-null only while execute runs, and it is volatile because execute replaces it while
	 * other threads read it.
	 */
	volatile List results;
	
	/**
	 * -1000 yields an empty string. Any other value is divided by 1000 as a float, so 250 becomes
	 * 0.25, then formatted with NumberFormats.formatter, and "ms" is appended.
	 */
	public static final String formatMs(int value) {
		if (value == -1000) {
			return "";
		}
		
		float seconds = (value / 1000f);
		return NumberFormats.formatter.format(seconds) + "ms"; 
	}
	
	@Override
	public final void write2(BinarySerializer out) {
		super.write2(out);
		out.writeInt(timeout, 40);
		out.writeInt(delay, 41);
		out.writeInt(interval, 42);
		out.writeInt(ttl, 43);
		out.writeInt(size, 44);
		out.writeInt(count, 45);
		// Replies are not part of items here; onBeforeSave writes them separately.
		out.writeObject(items, 46);
	}

	@Override
	public final void read(BinarySerializer in) {
		super.read(in);
		timeout = in.readInt(40);
		delay = in.readInt(41);
		interval = in.readInt(42);
		ttl = in.readInt(43);
		size= in.readInt(44);
		count = in.readInt(45);
		
		items = (List) in.readValue(46, null);
	}
	
	@Override
	public final void onBeforeSave(BinarySerializer out) {
		// flatten the replies of all items for saving
		List replies = new ArrayList();
		for (Iterator pi = items.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();
			if (item.replies != null) {
				replies.addAll(item.replies);
			}
		}
		
		out.writeObject(replies, 1);
	}
	
	@Override
	public final void onAfterLoad(BinarySerializer in) {
		// Every item first gets a fresh list, so items without saved replies end up empty rather
		// than null.
		List replies = (List)in.readValue(1, null);
		
		
		for (Iterator pi = items.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();
			item.replies = new ArrayList();
		}
		
		for (Iterator ri = replies.iterator(); ri.hasNext();) {
			PingResult reply = (PingResult)ri.next();
			// Replies are routed back to their items by deviceId through deviceMap, keeping their
			// saved order.
			PingItem item = (PingItem)deviceMap.get(reply.deviceId);
			item.replies.add(reply);
		}

		
		for (Iterator pi = items.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();
			// Sequences are not serialized, so they are renumbered 1, 2, 3 and so on per item, in
			// list order.
			int sequence = 1;
			for (Iterator ri = item.replies.iterator(); ri.hasNext();) {
				PingResult reply = (PingResult)ri.next();
				reply.sequence = sequence++;
			}
		}
		
	}
	
	@Override
	public final void applyState(TaskUpdate evt) {
		super.applyState(evt);
		
		PingResultBatch pe = (PingResultBatch)evt;
		for (Iterator ri = pe.results.iterator(); ri.hasNext();) {
			PingResult reply = (PingResult)ri.next();
			PingItem item = (PingItem)deviceMap.get(reply.deviceId);
			// Each reply goes through the item's recordPing, updating its statistics and appending
			// a new PingResult.
			item.recordPing(reply.pingTime);
		}
	}
	
	@Override
	public final void execute() {
		List runningPingers = new ArrayList(items);
		
		for (Iterator pi = runningPingers.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();

			// Resetting to -1000 makes recordPing treat the next reply as the first sample.
			item.minTime = -1000;
			item.maxTime = -1000;
			item.avgTime = -1000;
			item.lastTime = -1000;
			item.numPinged = 0;
			item.numLost = 0;
			item.totalTime = 0;

		}
				
		// A fresh buffer must exist before any watcher starts, because the watchers add to it.
		results = new ArrayList();
		int sensorId = session.getOrCreateSensor(DeviceFieldRegistry.pingLatencyField.kind, null).id;		
			
		for (Iterator pi = runningPingers.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();
			item.replies = new ArrayList();
			item.session = new PingProcess();			
			// Threads are created here but started only after every item is marked ISSUING and
			// refreshItem has run.
			item.thread = new Thread(new PingWatcher(this, item, sensorId));
			item.status = TaskItem.STATUS_ISSUING;
		} 

		session.refreshItem((Node2) this);

		for (Iterator pi = runningPingers.iterator(); pi.hasNext();) {
			PingItem item = (PingItem)pi.next();
			item.thread.start();
		}
		
		runLoop("Finished pinging " + items.size() + " device(s)", "Ping stopped by user", 1000, new ResultFlusher(this), new PingCleanup(this));

		// Once runLoop returns, the per-item replies and the shared buffer are dropped.
		for(int i = 0;i<items.size();i++) {
			((PingItem)items.get(i)).replies = null;
		}
		
		// Watchers test results for null before adding, so a late thread simply stops queuing.
		results = null;

	}
	
	
	
	
	@Override
	public final DeviceTask2 prepare(List devices, DeviceManager queue, boolean priority) {
		this.items = new ArrayList();
		for (Iterator di = devices.iterator(); di.hasNext();) {
			Device node = (Device)di.next();
			PingItem tcItem = new PingItem(node);
			items.add(tcItem);
		}

		// deviceMap must be rebuilt after items changes, because applyState and onAfterLoad look
		// items up through it.
		rebuildDeviceMap();

		syncDevices(queue);	
		return this;
	}

	@Override
	public final List getDevices() {
		return items;
	}
	
	
	@Override
	public final String getShortName() {
		return "Ping";
	}
	
	@Override
	public final String getLabel() {
		return "Ping " + describeDevices();
	}
	
	@Override
	public final String getTypeName() {
		return "Pinging " + items.size() + " device(s)";
	}
	
	
}
