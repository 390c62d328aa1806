/*
 * Snapshots a task's id, status, result, end time, message and canceling user, and moves them
 * through a BinarySerializer under tags 1 to 6. The no-argument constructor leaves the fields
 * empty for read to fill; the other copies them from a DeviceTask2 through its getters, reading
 * the id from its field.
 */
package unnamed;

public class TaskUpdate implements BinarySerializable {
	public int taskId;
	public int status;
	public int result;
	public int endedTime;
	public String message;
	public String canceledByUser;

	public TaskUpdate() {
	}

	public TaskUpdate(DeviceTask2 task) {
		taskId = task.id;
		status = task.getStatus();
		result = task.getResult();
		message = task.getMessage();
		canceledByUser = task.getCanceledByUser();
		endedTime = task.getEndedTime();
	}

	public void write2(BinarySerializer registry) {
		registry.writeInt(taskId, 1);
		registry.writeInt(status, 2);
		registry.writeInt(result, 3);
		registry.writeInt(endedTime, 4);
		registry.writeString(message, 5);
		registry.writeString(canceledByUser, 6);
	}

	public void read(BinarySerializer registry) {
		taskId = registry.readInt(1);
		status = registry.readInt(2);
		result = registry.readInt(3);
		endedTime = registry.readInt(4);
		message = registry.readString(5);
		canceledByUser = registry.readString(6);
	}
}
