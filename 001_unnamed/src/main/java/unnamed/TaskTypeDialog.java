/*
 * Dialog for choosing the kind of a new task template from a combo box. Select instantiates the
 * chosen task class through the main window and restarts it with the context. It then opens the
 * task in the detail view as a new last child of the owner.
 */
package unnamed;

public class TaskTypeDialog extends Dialog {

	/**
	 * Display names that pair by index with taskTypeClasses, so both arrays must keep the same
	 * order and length.
	 */
	private static final String[] taskTypeNames = {"Email Notification", "Start Monitoring", "Stop Monitoring",
			"Reboot", "Configure", "Update Firmware"};

	private static final Object[] taskTypeClasses = {EmailNotification.class, StartMonitoringTask.class, StopMonitoringTask.class,
			RebootTask.class, ConfigureTask.class, FirmwareUpdateTask.class};

	public ComboBox taskTypeList;
	private Node2 owner;

	public TaskTypeDialog(Node2 item) {
		super("Select Task Type For New Template");
		// A TasksFolder is replaced by the context's task templates folder, so new templates are
		// placed there instead.
		if (item instanceof TasksFolder) item = MainWindow.getContext().getTaskTemplatesFolder();
		this.owner = item;
		reloadSkin();
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		Container panel = new Container();

		panel.addFixedSpacer(10, 5);
		taskTypeList = (ComboBox) new ComboBox(taskTypeNames,
				taskTypeClasses).setMaxWidth(130);
		BagProps props;
		props = panel.addLabel("Task Type");
		props.anchor = 2;
		panel.addWrapped(taskTypeList);

		props = addWrapped(panel);
		props.stretch = 3;
		props.priority = 3;

		props = addWrapped(new ButtonPanel().addButton("Select", new TaskTypeSelectListener(this))
				.addButtonWithCallback("Cancel"));
		props.newRow = true;
		props.stretch = 1;
		taskTypeList.requestFocus();
	}

	public void confirm() {
		// With no selected value, an error is shown and the dialog stays open.
		if (taskTypeList.getSelectedValue() == null) {
			Dialog.showMessage("Please, select task type", "Error", this, null);
			return;
		}
		DeviceTask2 task = (DeviceTask2) MainWindow.getInstance()
				.newInstance((Class) taskTypeList.getSelectedValue());
		task.restart(MainWindow.getContext());
		// The position owner.getChildren().size() places the task after all of the owner's current
		// children.
		MainWindow.getInstance().updateDetail(task, owner, owner.getChildren().size());
		close();
	}

	@Override
	public final Dialog showIn(Widget parent) {
		// The dialog is larger when sLayoutEnabled is set: 310 by 220 instead of 250 by 155.
		int width = sLayoutEnabled ? 310 : 250;
		int height = sLayoutEnabled ? 220 : 155;
		return super.attachTo(parent, width, height);
	}
}
