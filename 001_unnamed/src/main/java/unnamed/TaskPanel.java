package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every task page: edits a task (DeviceTask2) before it runs, shows its devices and state while
 * it runs and after it finished. Subclasses build their own controls (buildControls) and the button
 * that starts the task (fillPanel, calling startTask()).
 */
public abstract class TaskPanel extends WizardPanel {

    // shown in the task list (true) rather than as a template in a dialog
    public boolean isTemplate;

    // task status the page was last built for (-1: rebuild on the next update)
    protected int state = -1;

    // the task's devices with their progress
    protected NodeTablePanel2 summary;

    private Container statusCard;

    // list the page is shown in
    protected TaskListView owner;

    public abstract DeviceTask2 getModel();

    public abstract void setModel(DeviceTask2 task);

    // the page edits the task itself: items = [task]
    @Override
    public void setItems(List nodes) {
        if (nodes != null && nodes.size() > 0 && nodes.get(0) instanceof DeviceTask2) {
            setModel((DeviceTask2) nodes.get(0));
        }
    }

    @Override
    public List getItems() {
        List items = new ArrayList();
        if (getModel() != null) {
            items.add(getModel());
        }
        return items;
    }

    public final void attachPanel(TaskListView list) {
        owner = list;
    }

    // whether the task is edited in a dialog of its own instead of the task list
    public boolean acceptsDrop(DeviceManager session) {
        return false;
    }

    // prepares a task shown in a dialog (e.g. fetches what the page needs)
    public void onDrop(DeviceManager session) {
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    // the task's own buttons replace the editor's Create/Apply when it is shown in the task list
    @Override
    public boolean showsButtons() {
        return !isTemplate;
    }

    @Override
    public void addButtons() {
        super.addButtons();
        DeviceTask2 task = getModel();
        if (isTemplate && task != null && !task.isTemplate() && owner != null) {
            container.addButton(task.isRunning() ? "Cancel Task" : "Close", new TaskCloseListener(this));
        }
    }

    // runs the task now, once the page's checks pass
    public final void startTask() {
        if (!canExecute()) {
            return;
        }
        prepareRun();
        beforeSchedule();
        state = -1;
        MainWindow.getInstance().setCollapsed(false);
    }

    // last step before the task is handed to the server
    protected void beforeSchedule() {
    }

    final void onTaskSelected() {
        if (owner != null) {
            owner.onTaskSelected(this);
        }
    }

    // the dialog the task was edited in was closed
    public void onClose() {
        onCleanup();
    }

    // the page's task was taken away
    public void removeTask() {
        onCleanup();
        if (owner != null) {
            owner.closeTaskEditor();
        }
    }

    @Override
    public void onBuild() {
        DeviceTask2 task = getModel();
        if (task != null) {
            state = task.getStatus();
            buildSummary(task);
        }
    }

    // the devices of the task and, once it ran, its state
    public void buildSummary(DeviceTask2 task) {
        if (task.isTemplate()) {
            return;
        }
        summary = new NodeTablePanel2(task);
        layoutSummary();
        BagProps props = content.addWrapped(Forms.wrap(summary));
        props.newRow = true;
        props.stretch = 3;
        props.priority = 3;
        props.spanX = 5;
        if (!task.isNew()) {
            props = content.addWrapped(buildStatusCard(task));
            props.newRow = true;
            props.stretch = 1;
            props.priority = 1;
            props.spanX = 5;
        }
    }

    // columns of the device table
    public void layoutSummary() {
        summary.initColumns();
    }

    // the task's status, result and message
    protected final Container buildStatusCard(DeviceTask2 task) {
        statusCard = new StyledPanel(Color2.fromRgb(0xF2F2F2));
        statusCard.addSpacerBetween(new BorderInsets(5), new BorderInsets(2));
        fillStatusCard(task);
        return statusCard;
    }

    private void fillStatusCard(DeviceTask2 task) {
        statusCard.removeAll();
        statusCard.addSpacerBetween(new BorderInsets(5), new BorderInsets(2));
        BagProps props = statusCard.addLabel("Status: " + task.getString("status")
                + (task.isFinished() ? ", Result: " + task.getResultName() : ""));
        props.newRow = true;
        props.anchor = 1;
        String text = getStatusText();
        props = statusCard.addLabel(text != null ? text : "");
        props.newRow = true;
        props.anchor = 1;
        if (task.getStartedByUser() != null) {
            props = statusCard.addLabel("Started by " + task.getStartedByUser() + " on " + task.getString("startedTime"));
            props.newRow = true;
            props.anchor = 1;
        }
    }

    // the message shown on the status card
    public String getStatusText() {
        return getModel().getMessage();
    }

    // shows the task's latest state without building the page again
    public void refresh() {
        DeviceTask2 task = getModel();
        if (summary != null) {
            summary.reloadNodes();
        }
        if (statusCard != null && task != null) {
            fillStatusCard(task);
        }
        invalidateLayout();
        requestRedraw();
    }

    public static void logDebug(String message) {
        Loggers2.taskLog.debug(message);
    }
}
