/*
 * Base row for one device inside a device task, tracking the device, a status code, a message and
 * progress. These fields are exposed through string keys for tables, and subclasses extend the
 * keyed getters, getComparator and the tagged write2 and read. issueCommand runs a device action
 * and moves the item to the next status, or to FAILED with the failure text. It then submits a
 * forced-write Command carrying the item. The boolean helpers classify the six status codes.
 */
package unnamed;

import java.util.Comparator;

public class TaskItem implements BinarySerializable, Settings {

	/**
	 * Only deviceId is serialized, so node must be restored after loading, as PingItem.bindContext
	 * does.
	 */
	public Device node;
	public int deviceId;
	public int status;
	
	public String message;
	public int progress = -1;
	public Thread thread;
	/**
	 * queue and parent are set only by the three-argument constructor, and issueCommand uses both.
	 */
	public DeviceManager queue;

	public DeviceTask2 parent;

	public int orderNo;
	public volatile DeviceSession monitor;
	public boolean started;
	public boolean priority;

	/**
	 * RankComparator compares status numerically, so these values also set the sort order of
	 * statuses.
	 */
	public static final int STATUS_WAITING = 0;
	public static final int STATUS_ISSUING = 1;
	public static final int STATUS_FINISHED = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_CANCELED = 4;
	public static final int STATUS_SKIPPED = 5;
	
	static {
		String[] itemStates = { "Waiting", "Issuing command", "Finished", "FAILED", "Canceled" };
	}

	public TaskItem() {
	}

	public void copyFrom(TaskItem orig) {
		status = orig.status;
		message = orig.message;
		progress = orig.progress;
	}

	public final boolean isNodeOnline() {
		if (node == null || !node.isOnline()) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public Column3 getColumn(String index) {
		return null;
	}
	
	@Override
	public Object getObject(String index) {
		if (index.equals("itemStatus")) {
			return status;
		}

		if (index.equals("nodeName")) {
			if (node == null) {
				return "";
			} else {
				return node.getName();
			}
		}
		
		if (index.equals("message")) {
			return message;
		}

		if (index.equals("progress")) {
			return progress;
		}

		if (index.equals("orderNo")) {
			// orderNo comes back as text such as "3.", not as a number.
			return orderNo + ".";
		}
		
		return null;
	}

	@Override
	public String getString(String index) {
		// Delegates to getObject, so every key it knows is rendered with toString; an item without
		// a node shows an empty name.
		Object obj = getObject(index);
		if (obj != null) {
			return obj.toString();
		}

		return "";
	}

	@Override
	public String getPath(String index) {
		return node.getPath(index);
	}
	
	@Override
	public void set(String index, Object value) {
		
	}

	@Override
	public Comparator getComparator(String index) {
		return null;
	}

	@Override
	public final boolean hasKey(String index) {
		// Reports every key as present, whatever it is.
		return true;
	}

	public final boolean isDone() {
		// FINISHED, FAILED, CANCELED and SKIPPED end an item; WAITING and ISSUING do not.
		if (status == TaskItem.STATUS_FINISHED || status == TaskItem.STATUS_FAILED || status == TaskItem.STATUS_CANCELED || status == TaskItem.STATUS_SKIPPED) {
			return true;
		}
		
		return false;
	}
	
	public final boolean isFailed() {
		if (status == TaskItem.STATUS_FAILED) {
			return true;
		}
		
		return false;
	}
	

	public final boolean isActive() {
		if (status == STATUS_FAILED || status == STATUS_CANCELED || status == STATUS_SKIPPED || status == STATUS_FINISHED) {
			return true;
		}
		
		return false;
	}

	public final boolean isSucceeded() {
		// SKIPPED counts as success along with FINISHED.
		if (status == STATUS_FINISHED || status == STATUS_SKIPPED) {
			return true;
		}
		
		return false;
	}
	
	public final boolean isWaiting() {
		if (status == STATUS_WAITING) {
			return true;
		}
		
		return false;
	}

	public final boolean isIssuing() {
		if (status == STATUS_ISSUING) {
			return true;
		}
		
		return false;
	}

	
	public TaskItem(Device dev) {
		node = dev;
		// dev must be non-null, because its id is read immediately.
		deviceId = node.id;
		status = STATUS_WAITING;
	}
	
	public TaskItem(Device dev, DeviceManager queue, DeviceTask2 task) {
		this.queue = queue;
		parent = task;
		node = dev;
		deviceId = node.id;
		status = STATUS_WAITING;
	}
	
	/**
	 * Does nothing here; PingItem overrides it to re-resolve its Device after loading.
	 */
	public void bindContext(DeviceManager ctx) {
	}
	
	@Override
	public void write2(BinarySerializer out) {		
		// Tags 1–4 are used at this level, so subclasses write under higher tags.
		out.writeInt(deviceId, 1);
		out.writeInt(status, 2);
		out.writeString(message, 3);		
		out.writeInt(progress, 4);					
	}

	@Override
	public void read(BinarySerializer in) {
		deviceId = in.readInt(1);
		status = in.readInt(2);
		message = in.readString(3);		
		progress = in.readInt(4);			
	}
	

	/**
	 * Returns true when the action failed and false when it succeeded. runAndDescribe returns null
	 * on success or a failure text, which becomes the message. Example: if the runnable succeeds
	 * with nextStatus FINISHED and nextMsg null, status becomes FINISHED and message is kept.
	 */
	final public boolean issueCommand(Runnable runnable, int nextStatus, String nextMsg, int newProgress) {
		if (this.queue == null || this.parent == null) {
			System.out.println("ooops");
		}
		
		String fail = null;
		if ((fail = (new OpRunner().runAndDescribe(runnable))) != null) {
			this.message = fail;
			this.status = STATUS_FAILED;
		} else {
			this.status = nextStatus;
			if (nextMsg != null) {
				this.message = nextMsg;
			}
		}
		// Progress is updated whether the action succeeded or failed.
		this.progress = newProgress;
		Command command = new Command(this.deviceId, null, this.parent.id, this);
		command.forceWrite = true;
		queue.submit(command);

		if (fail != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		return "TaskItem [itemStatus=" + status + " " + node + ", devId " + deviceId + ", msg " + message + "]";
	}

}
