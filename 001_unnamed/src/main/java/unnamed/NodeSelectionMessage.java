package unnamed;

/**
 * A message from the server to the one client it concerns (Server.runTask: why the task the client sent was
 * not started); the client shows it to its user.
 */
public class NodeSelectionMessage extends BaseEvent {
	public String taskName;
	public String message;

	public NodeSelectionMessage() {
	}

	public NodeSelectionMessage(DeviceTask2 task, String message) {
		this.taskName = task.getName();
		this.message = message;
	}

	@Override
	public final void finish(DeviceManager context) {
		if (context instanceof GameClient) {
			Dialog.showError(taskName + ": " + message, MainWindow.getInstance().getRootPanel());
		}
	}

	@Override
	public final void write2(BinarySerializer bs) {
		bs.writeString(taskName, 1);
		bs.writeString(message, 2);
	}

	@Override
	public final void read(BinarySerializer bs) {
		taskName = bs.readString(1);
		message = bs.readString(2);
	}
}
