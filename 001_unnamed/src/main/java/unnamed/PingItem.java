/*
 * Holds one device's ping statistics inside a PingTask and exposes them as keyed columns.
 * recordPing folds each reply time into the min, max, average and last values and appends a
 * numbered PingResult to replies. getObject and getString serve the same keys as raw and formatted
 * values, and getComparator picks a sorter per key. write2 and read persist the counters under
 * tags 20–27 after the TaskItem fields, and bindContext later re-resolves the Device from
 * deviceId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PingItem extends TaskItem {
	/**
	 * -1000 marks a statistic with no sample yet; formatMs renders it as an empty string.
	 */
	public int minTime = -1000;
	public int maxTime = -1000;
	public int avgTime = -1000;
	public int lastTime = -1000;
	public int numPinged;
	public int numLost;
	
	/**
	 * Running sum of reply times, used as the numerator of avgTime; it is neither serialized nor
	 * copied.
	 */
	public int totalTime;
	
	/**
	 * The ping process for this item, created by PingTask.execute and closed by PingWatcher or
	 * PingCleanup.
	 */
	public PingProcess session;
	
	/**
	 * Replies in arrival order; null until recordPing or PingTask.execute creates the list.
	 */
	public List replies;
	
	public PingItem() {
	}
	
	/**
	 * dev must be non-null, because its id is read immediately.
	 */
	public PingItem(Device dev) {
		node = dev;
		deviceId = node.id;
	}
	
	@Override
	public final void copyFrom(TaskItem orig) {
		// Copies only the displayed statistics; totalTime, replies and extra stay as they are in
		// this item.
		super.copyFrom(orig);
		PingItem oi = (PingItem)orig;
		
		minTime = oi.minTime;
		avgTime = oi.avgTime;
		maxTime = oi.maxTime;
		lastTime = oi.lastTime;
		numPinged = oi.numPinged;
		numLost = oi.numLost;
	}		
	
	private int extra;
	

	@Override
	public final Comparator getComparator(String index) {
		if (index.equals("currAvg")) {
			return new AverageComparator(this);
		}

		if (index.equals("currMin")) {
			return new ByEntriesComparator(this);
		}

		if (index.equals("currMax")) {
			return new ByChildrenComparator(this);
		}

		if (index.equals("lastValue")) {
			return new ByRateComparator(this);
		}

		if (index.equals("numLost")) {
			return new ByDescriptionComparator(this);
		}

		if (index.equals("numPinged")) {
			return new ByLabelComparator(this);
		}

		if (index.equals("deviceTag")) {
			return new ByNameComparator(this);
		}

		return super.getComparator(index);
	}
	
	@Override
	public final Object getObject(String index) {

		if (index.equals("deviceTag")) {
			return node.getName();
		}

		if (index.equals("currMin")) {
			return this.minTime;
		}

		if (index.equals("currMax")) {
			return this.maxTime;
		}

		if (index.equals("currAvg")) {
			return this.avgTime;
		}

		if (index.equals("lastValue")) {
			return this.lastTime;
		}

		if (index.equals("numPinged")) {
			return this.numPinged;
		}

		if (index.equals("numLost")) {
			return this.numLost;
		}
		
		 
		return super.getObject(index);
	}

	@Override
	public final String getString(String index) {
		
		if (index.equals("deviceTag")) {
			return node.getName();
		}

		if (index.equals("currMin")) {
			return PingTask.formatMs(this.minTime);
		}

		if (index.equals("currMax")) {
			return PingTask.formatMs(this.maxTime);
		}

		if (index.equals("currAvg")) {
			return PingTask.formatMs(this.avgTime);
		}

		if (index.equals("lastValue")) {
			return PingTask.formatMs(this.lastTime);
		}

		if (index.equals("numPinged")) {
			return this.numPinged + "";
		}

		if (index.equals("numLost")) {
			return this.numLost + "";
		}
					
		return super.getString(index);
	}

	@Override
	public final String getPath(String index) {
		return node.getPath(index);
	}
	
	
	@Override
	public final void write2(BinarySerializer out) {
		super.write2(out);

		// Tags 20–27 sit above TaskItem's tags 1–4, so both layers share one record without
		// collisions; read must use the same numbers.
		out.writeInt(deviceId, 20);
		out.writeInt(minTime, 21);
		out.writeInt(maxTime, 22);
		out.writeInt(avgTime, 23);
		out.writeInt(numPinged, 24);
		out.writeInt(lastTime, 25);
		out.writeInt(numLost, 26);

		out.writeInt(extra, 27);			
	}

	@Override
	public final void read(BinarySerializer in) {
		super.read(in);
		
		deviceId = in.readInt(20);
		minTime = in.readInt(21);
		maxTime= in.readInt(22);
		avgTime= in.readInt(23);
		numPinged = in.readInt(24);
		lastTime = in.readInt(25);
		numLost = in.readInt(26);
			
		extra = in.readInt(27);
	}	

	
	@Override
	public final void bindContext(DeviceManager ctx) {
		super.bindContext(ctx);
		
		// Restores node from the serialized deviceId. This must run before getString or getPath,
		// because both dereference node.
		node = (Device)ctx.getNode(deviceId);
	}
	
	/**
	 * Example: replies of 10, 30 and 20 leave last at 20, min at 10, max at 30, totalTime at 60,
	 * numPinged at 3 and avg at 20. The first reply seeds min, max and avg because maxTime still
	 * holds -1000.
	 */
	public final PingResult recordPing(int pingMs) {
		this.totalTime += pingMs;
		numPinged++;
		this.lastTime = pingMs;

		if (this.maxTime == -1000) {
			this.maxTime = pingMs;
			this.minTime = pingMs;
			this.avgTime = pingMs;						
		} else {
			this.maxTime = Math.max(this.maxTime, pingMs);
			this.minTime = Math.min(this.minTime, pingMs);
			// Integer division truncates; for example, a total of 35 over 2 pings gives 17.
			this.avgTime = (int)(this.totalTime / this.numPinged);
		}
	
		if (replies == null) {
			replies = new ArrayList();
		}
		
		PingResult batchItem = new PingResult(this.deviceId, pingMs);

		replies.add(batchItem);
		
		// The sequence is the 1-based position in replies, the same numbering that
		// PingTask.onAfterLoad rebuilds.
		batchItem.sequence = replies.size();

		return batchItem;
	}
}
