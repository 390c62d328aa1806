package unnamed;

/**
 * The items (one per device) of a task as the rows of a table.
 */
public final class TaskTableModel extends DeviceRowModel {

	public TaskTableModel(DeviceTask2 source, DeviceManager session) {
		super(source.getDevices());
	}

	public final void setSource(DeviceTask2 source) {
		setItems(source.getDevices());
	}
}
